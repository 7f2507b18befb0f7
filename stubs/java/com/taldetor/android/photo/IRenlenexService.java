// Stand-in for the companion PicsIn Photo app's AIDL interface IRenlenexService (another app,
// not available here): the two calls that FolderPanel makes over the bound service.
package com.taldetor.android.photo;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRenlenexService extends IInterface {

	String DESCRIPTOR = "com.taldetor.android.photo.IRenlenexService";

	/** Answers {"user_id":int,"service_auth_key":str} for the calling package. */
	String ping(String packageName) throws RemoteException;

	/** Exchanges accounts; answers {"error"} or the companion's accounts and tokens. */
	String synch(String packageName, String authKey, String json) throws RemoteException;
}
