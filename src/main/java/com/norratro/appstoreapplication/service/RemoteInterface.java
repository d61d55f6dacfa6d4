/*
 * Declares a one-method Binder interface, getCurrentKey(int) returning a String, with a stub and
 * proxy in the usual AIDL form. A server subclasses Stub and implements getCurrentKey. A client
 * passes the IBinder it gets to asInterface and receives either the local object in the same
 * process or a Proxy that marshals the int across processes. Both sides must agree on DESCRIPTOR
 * and on the transaction code.
 */
package com.norratro.appstoreapplication.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteInterface extends IInterface
{
	abstract class Stub extends Binder implements RemoteInterface
	{
		/**
		 * The proxy writes this as the interface token and the stub checks it, so both processes
		 * must use the identical string.
		 */
		private static final java.lang.String DESCRIPTOR = "com.norratro.appstoreapplication.service.RemoteInterface";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.norratro.appstoreapplication.service.RemoteInterface interface,
		 * generating a proxy if needed.
		 */
		public static RemoteInterface asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// This finds an object only when the binder lives in this process and was attached
			// under the same descriptor, as the constructor does. Otherwise the caller gets a
			// marshalling Proxy.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof RemoteInterface)))
			{
				return ((RemoteInterface) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				// Answers the framework's descriptor query without calling into the
				// implementation.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getCurrentKey:
				{
					// Rejects a parcel that does not start with the token the proxy writes in
					// getCurrentKey.
					data.enforceInterface(DESCRIPTOR);
					int _arg0;
					_arg0 = data.readInt();
					String _result = this.getCurrentKey(_arg0);
					// The no-exception marker must come before the string, because the proxy calls
					// readException before readString and reads in the same order.
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements RemoteInterface
		{
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public String getCurrentKey(int vsncoe) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(vsncoe);
					// Flag 0 makes a synchronous call, so this blocks until the remote side has
					// filled the reply.
					mRemote.transact(Stub.TRANSACTION_getCurrentKey, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally
				{
					// The pooled parcels are returned in finally, so they are released even when
					// transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * The first user transaction code. A second method would need FIRST_CALL_TRANSACTION + 1
		 * on both stub and proxy.
		 */
		static final int TRANSACTION_getCurrentKey = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public String getCurrentKey(int key) throws android.os.RemoteException;
}
