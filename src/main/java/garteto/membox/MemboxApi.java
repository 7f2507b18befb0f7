/*
 * Wraps the membox web service. Each static method builds a request, calls NetworkUtils, and reads
 * an integer "error" field from the JSON reply, where 0 means success. The listing methods turn
 * each JSON object of the "memboxes" and "shareboxes" arrays into an Album, and getMembox returns
 * one Album or null. Exceptions are caught inside every method and reported through the return
 * value: an empty list, null, false or zero counts. The methods share no state beyond the log tag
 * and can be called in any order.
 */
package garteto.membox;

import com.taldetor.android.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.api.ApiService;
import garteto.model.Album;
import garteto.util.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemboxApi implements ApiService
{
    /**
     * Prefix passed to every Logger.debug call, so this class's messages can be told apart.
     */
    private final static String TAG = MemboxApi.class.getSimpleName() + " - ";

    /**
     * @param filter  1-membox ; 2-sharebox ; 0-both ; other-none;
     */
    public static HashMap getUserMemboxes2(int userId, int filter)
    {
        // Returns a map with keys memboxCount, shareboxCount and memboxList. The counts start at 0
        // and are only overwritten when the matching array is present in a reply with error 0.
        final String url = "http://photos.example/membox/user/" + userId;
        ArrayList<Album> memboxes = new ArrayList<Album>();
        ArrayList<Album> myMemboxes = new ArrayList<Album>();
        ArrayList<Album> sharedMemboxes = new ArrayList<Album>();
        HashMap result = new HashMap();
        result.put("memboxCount", 0);
        result.put("shareboxCount", 0);
        result.put("memboxList", null);

        try
        {
            Logger.debug(TAG, new Object[]{"//getUserMemboxes// - url:" + url});
            JSONObject jobj = NetworkUtils.fetch(url + "");
            Logger.debug(TAG, new Object[]{"getUserMemboxes() response : " + jobj.toString()});

            // A missing error field gives -1, which matches neither branch, so the reply is
            // ignored and both lists stay empty.
            final int error = jobj.has("error") ? jobj.getInt("error") : -1;

            if (error == 1)
            {
                throw new Exception(jobj.getString("message") + jobj.getInt("error"));
            }
            else if (error == 0)
            {
                if (jobj.has("memboxes"))
                {
                    JSONArray items = jobj.getJSONArray("memboxes");
                    for (int index = 0; index < items.length(); index++)
                    {
                        JSONObject d = items.getJSONObject(index);
                        Album membox = new Album(d);
                        // setCount receives 1 here and 2 for shareboxes, the same codes the filter
                        // parameter uses.
                        membox.setCount(1);
                        myMemboxes.add(membox);
                    }
                    result.put("memboxCount", myMemboxes.size());
                }
                if (jobj.has("shareboxes"))
                {
                    JSONArray items = jobj.getJSONArray("shareboxes");
                    for (int index = 0; index < items.length(); index++)
                    {
                        JSONObject d = items.getJSONObject(index);
                        Album membox = new Album(d);
                        membox.setCount(2);
                        sharedMemboxes.add(membox);
                    }
                    result.put("shareboxCount", sharedMemboxes.size());
                }
            }
        }
        catch (JSONException je)
        {
            // A malformed reply can fail midway through an array, so both partial lists and their
            // counts are reset to keep them consistent.
            je.printStackTrace();
            myMemboxes.clear();
            sharedMemboxes.clear();
            result.put("memboxCount", 0);
            result.put("shareboxCount", 0);
        }
        catch (OutOfMemoryError e)
        {
            Logger.debug(TAG, new Object[]{"getUserMemboxes() out of memory"});
            myMemboxes.clear();
            sharedMemboxes.clear();
            result.put("memboxCount", 0);
            result.put("shareboxCount", 0);
        }
        catch (Exception e1)
        {
            // Other exceptions leave the lists and counts as they were; for error 1 both are still
            // empty, because the throw happens before any parsing.
            e1.printStackTrace();
        }

        // apply filter
        if (filter == 1)
            memboxes = myMemboxes;
        else if (filter == 2)
            memboxes = sharedMemboxes;
        else if (filter == 0)
        {
            // For filter 0 the shared list is appended after the own list. With 3 memboxes and 2
            // shareboxes, memboxList holds 5 albums, own ones first, while memboxCount and
            // shareboxCount still report 3 and 2.
            myMemboxes.addAll(myMemboxes.size(), sharedMemboxes);
            memboxes = myMemboxes;
        }

        // A filter other than 0, 1 or 2 leaves memboxes as the empty list created above, so
        // memboxList is empty, not null.
        result.put("memboxList", memboxes);
        return result;
    }

    public static ArrayList<Album> getItemMemboxes2(int item_id)
    {

        // Reads only the "memboxes" array of the reply and tags each album with 1 like an own
        // membox. On any failure, including running out of memory, the list is returned as built
        // so far and may be partly filled.
        final String url = "http://photos.example/item_memboxes?item_id=" + item_id;
        final ArrayList<Album> memboxes = new ArrayList<Album>();

        try
        {
            Logger.debug(TAG, new Object[]{"//getItemMemboxes// - url:" + url});
            JSONObject jobj = NetworkUtils.fetch(url);
            Logger.debug(TAG, new Object[]{"getItemMemboxes() response : " + jobj.toString()});

            final int error = jobj.has("error") ? jobj.getInt("error") : -1;

            if (error == 1)
            {
                throw new Exception(jobj.getString("message") + jobj.getInt("error"));
            }
            else if (error == 0)
            {
                if (jobj.has("memboxes"))
                {
                    JSONArray items = jobj.getJSONArray("memboxes");
                    for (int index = 0; index < items.length(); index++)
                    {
                        JSONObject d = items.getJSONObject(index);
                        Album membox = new Album(d);
                        membox.setCount(1);
                        memboxes.add(membox);
                    }
                }
            }
        }
        catch (JSONException je)
        {
            je.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }

        return memboxes;
    }

    public static Integer createMembox(String memboxName, int accessType, JSONObject user)
    {
        Integer memboxId = null;

        try
        {
            HashMap params = new HashMap();
            params.put("name", memboxName);
            params.put("visible", String.valueOf(accessType));
            // user is sent as its JSON text; a null user throws inside the try, and the method
            // returns null.
            params.put("user", user.toString());
            params.put("action", "create");
            params.put("action_type", "membox");

            Logger.debug(TAG, new Object[]{"//createMembox//  http://photos.example/membox/create " + params});

            JSONObject jobj = NetworkUtils.get("http://photos.example/membox/create", params);
            Logger.debug(TAG, new Object[]{"//createMembox//  response: " + jobj.toString()});

            // Here a missing error field counts as failure (1), unlike in the listing methods, so
            // the id is read only from an explicit success reply.
            final int error = jobj.has("error") ? jobj.getInt("error") : 1;
            if (error == 0)
            {
                // A success reply without membox_id still returns null, so callers cannot tell it
                // from a failed request.
                memboxId = jobj.has("membox_id") ? Integer.valueOf(jobj.getInt("membox_id")) : null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return memboxId;

    }

    public static boolean addItemToMembox(int memboxId, int userId, int itemId)
    {
        try
        {
            HashMap params = new HashMap();
            params.put("membox_id", String.valueOf(memboxId));
            params.put("user_id", String.valueOf(userId));
            params.put("item_id", String.valueOf(itemId));
            params.put("action", "additem");
            params.put("action_type", "membox");

            Logger.debug(TAG, new Object[]{"//addItemToMembox// http://photos.example/membox/additem  " + params});

            JSONObject jobj = NetworkUtils.get("http://photos.example/membox/additem", params);
            Logger.debug(TAG, new Object[]{"//addItemToMembox//  response: " + jobj.toString()});

            final int error = jobj.has("error") ? jobj.getInt("error") : 1;
            // Any non-zero or missing error code gives false, as does any exception, so true means
            // the server explicitly reported success.
            if (error != 0)
                return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean removeMembox(int memboxId, int userId)
    {
        try
        {
            HashMap params = new HashMap();
            params.put("membox_id", String.valueOf(memboxId));
            params.put("user_id", String.valueOf(userId));

            // Unlike create and additem, no action or action_type parameter is sent, and nothing
            // is logged for this request.
            JSONObject jobj = NetworkUtils.get("http://photos.example/membox/remove", params);

            final int error = jobj.has("error") ? jobj.getInt("error") : 1;
            if (error != 0)
                return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean updateMembox(int memboxId, String memboxName, int accessType, JSONObject user, JSONArray usersArray)
    {
        boolean isUpdated = false;

        try
        {
            HashMap params = new HashMap();
            params.put("membox_id", String.valueOf(memboxId));
            params.put("name", memboxName);
            params.put("visible", String.valueOf(accessType));
            params.put("user", user.toString());
            // user and usersArray are both sent as JSON text; a null in either throws inside the
            // try, and the method returns false.
            params.put("users", usersArray.toString());

            Logger.debug(TAG, new Object[]{"//updateMembox//   http://photos.example/membox/update " + params});

            JSONObject jobj = NetworkUtils.get("http://photos.example/membox/update", params);

            Logger.debug(TAG, new Object[]{"//updateMembox//   " + jobj});

            final int error = jobj.has("error") ? jobj.getInt("error") : 1;
            if (error == 0)
                isUpdated = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isUpdated;

    }

    public static Album getMembox(Integer memboxId, Integer userId)
    {
        Album memobx = null;

        // Math.random() adds a different v value to each request URL. The membox id is sent both
        // in the path and as a parameter.
        String url = "http://photos.example/membox/" + memboxId + "?v=" + Math.random();

        try
        {
            HashMap params = new HashMap();
            params.put("action", "membox_by_id");
            params.put("membox_id", String.valueOf(memboxId));
            params.put("user_id", String.valueOf(userId));

            Logger.debug(TAG, new Object[]{"//getMembox//   " + url + "  " + params});

            JSONObject response = NetworkUtils.get(url, params);

            Logger.debug(TAG, new Object[]{"//getMembox// response:    " + response.toString()});

            int error = response.has("error") ? response.getInt("error") : 1;

            if (error == 0)
            {
                // optJSONObject gives null when data is absent or not an object, and the method
                // then returns null. A data object without membox makes getJSONObject throw, which
                // also ends in null.
                JSONObject data = response.optJSONObject("data");
                JSONObject membox = data != null ? data.getJSONObject("membox") : null;
                if (membox != null)
                {
                    memobx = new Album(membox);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return memobx;

    }

    public static boolean shareMembox(Integer memboxId, Integer ownerUserId, String userNames)
    {
        boolean sharedMembox = false;

        try
        {
            HashMap params = new HashMap();
            params.put("membox_id", String.valueOf(memboxId));
            params.put("owner_user_id", String.valueOf(ownerUserId));
            // userNames is passed through unchanged as the users value, whereas updateMembox sends
            // users as a JSON array.
            params.put("users", userNames);

            Logger.debug(TAG, new Object[]{"//shareMembox// http://photos.example/membox/share  " + params});

            JSONObject jobj = NetworkUtils.get("http://photos.example/membox/share", params);
            Logger.debug(TAG, new Object[]{"//shareMembox//  response:  " + jobj.toString()});

            final int error = jobj.has("error") ? jobj.getInt("error") : 1;
            if (error == 0)
                sharedMembox = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return sharedMembox;
    }

    public static boolean removeItemFromMembox(int memboxId, int userId, int itemId)
    {
        try
        {
            HashMap params = new HashMap();
            params.put("membox_id", String.valueOf(memboxId));
            params.put("user_id", String.valueOf(userId));
            params.put("item_id", String.valueOf(itemId));

            // The reply is handled as in addItemToMembox: true only for an explicit error 0.
            JSONObject jobj = NetworkUtils.get("http://photos.example/membox/removeitem", params);

            final int error = jobj.has("error") ? jobj.getInt("error") : 1;
            if (error != 0)
                return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
