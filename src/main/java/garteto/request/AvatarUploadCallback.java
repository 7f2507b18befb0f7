/*
 * Runnable that turns an avatar upload result array into a completion for the owning task's
 * controller. The first element's "data" object is wrapped in an ApiResponse and passed to
 * onRequestCompleted. The listener gets onSuccess when that returns true and onError otherwise.
 * Exceptions raised inside the try block are printed and routed to onError.
 */
package garteto.request;

import garteto.network.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadCallback implements Runnable
{
	final AvatarUploadTask owner;

	private final JSONArray uploadResult;

	AvatarUploadCallback(AvatarUploadTask avatarUploadTask, JSONArray uploadResult)
	{
		this.owner = avatarUploadTask;
		this.uploadResult = uploadResult;
	}

	@Override
	public void run()
	{
		try
		{
			// An empty array makes getJSONObject throw. The exception is printed and reported to
			// the listener as an error. A result without "data" is also reported as an error.
			JSONObject responseObject = this.uploadResult.getJSONObject(0);
			if ((responseObject != null) && (responseObject.has("data")))
			{
				ApiResponse response = new ApiResponse(responseObject.getJSONObject("data"), null, 211, 1);

				if (this.owner.controller.onRequestCompleted(null, response))
				{
					this.owner.controller.getListener().onSuccess(this.owner.controller);
				}
				else
				{
					this.owner.controller.getListener().onError(this.owner.controller, new Exception("faile upload avatar"));
				}
			}
			else
			{
				this.owner.controller.getListener().onError(this.owner.controller, new Exception("faile upload avatar"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			this.owner.controller.getListener().onError(this.owner.controller, e);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			this.owner.controller.getListener().onError(this.owner.controller, e);
		}
	}
}
