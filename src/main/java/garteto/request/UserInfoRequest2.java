/*
 * Describes a GET to /service/user/<device id>, using the Device passed in. Of the two JSON
 * builders it defines only getResultJson, which holds just the device id.
 */
package garteto.request;

import com.taldetor.android.api.model.Device;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoRequest2 extends Request
{

    @Override
    public String getUrl()
    {
        return String.format("/service/user/%s", new Object[] {
            device.getId()
        });
    }

    @Override
    public HttpMethod getMethod()
    {
        return HttpMethod.GET;
    }

    protected Device device;

    @Override
    public org.json.JSONObject getResultJson()
    {
        JSONObject jsonobject = new JSONObject();
        try
        {
            // A JSONException here is rethrown as IllegalStateException, so callers need no
            // checked handling.
            jsonobject.put("device_id", device.getId());
        }
        catch (JSONException jsonexception1)
        {
            throw new IllegalStateException("Invalid device data");
        }
        return jsonobject;
    }

    public UserInfoRequest2(RequestCallback requestcallback, Device deviceinfo)
    {
        super(requestcallback);
        // The Device is kept by reference and read each time the URL or JSON is built.
        device = deviceinfo;
    }
}
