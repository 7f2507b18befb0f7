// Stand-in for the AIDL-generated IRenlenexService.Stub.asInterface of the companion app.
package com.taldetor.android.photo;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteServiceBinder {

	/** The binder of the stand-in service lives in this process, so its local interface is used. */
	public static IRenlenexService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(IRenlenexService.DESCRIPTOR);
		return (local instanceof IRenlenexService) ? (IRenlenexService) local : null;
	}
}
