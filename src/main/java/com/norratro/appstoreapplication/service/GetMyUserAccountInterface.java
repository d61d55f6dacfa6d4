/*
 * Binder interface in AIDL shape that lets another process ask this app for two strings: the user
 * account and the value of getVsnCode. Stub is the service side: a subclass implements both
 * methods, and onTransact maps each transaction code to one of them and writes the returned string
 * into the reply. asInterface hands a caller either that local Stub or a Proxy. The Proxy writes
 * the descriptor token, sends the matching code through transact and reads the string back. Both
 * sides must agree on DESCRIPTOR and on the two transaction numbers.
 */
package com.norratro.appstoreapplication.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 供其他应用获取用户账户和渠道号的Binder接口(GetUserAccountService)
 */
public interface GetMyUserAccountInterface extends IInterface
{
	abstract class Stub extends Binder implements GetMyUserAccountInterface
	{
		/**
		 * Both ends must use the same value: the proxy writes it as the interface token, and
		 * enforceInterface in onTransact checks it before either method runs.
		 */
		private static final java.lang.String DESCRIPTOR = "com.norratro.appstoreapplication.service.GetMyUserAccountInterface";
		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it rather than a proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.norratro.appstoreapplication.service.GetMyUserAccountInterface interface,
		 * generating a proxy if needed.
		 */
		public static GetMyUserAccountInterface asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// A local match means the caller shares this process, so calls go straight to the Stub
			// with no parceling; otherwise the remote binder is wrapped in a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof GetMyUserAccountInterface)))
			{
				return ((GetMyUserAccountInterface) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch (code)
			{
				// Answers the framework's query for which interface this binder implements.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getUserAccount:
				{
					// Throws SecurityException if the parcel's leading token is not DESCRIPTOR,
					// before getUserAccount runs.
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getUserAccount();
					// writeNoException must come before the string, because the proxy calls
					// readException before readString; this reply order is the contract.
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				case TRANSACTION_getVsnCode:
				{
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getVsnCode();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements GetMyUserAccountInterface
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public String getUserAccount() throws RemoteException
			{
				return call(Stub.TRANSACTION_getUserAccount);
			}

			@Override
			public String getVsnCode() throws RemoteException
			{
				return call(Stub.TRANSACTION_getVsnCode);
			}

			/**
			 * Shared by both proxy methods, since neither sends arguments and each reads back one
			 * string; only the transaction code differs.
			 */
			private String call(int code) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call synchronous, so it blocks until the reply parcel is
					// filled.
					mRemote.transact(code, _data, _reply, 0);
					// Rethrows any exception the remote side wrote into the reply, so it surfaces
					// here before readString.
					_reply.readException();
					_result = _reply.readString();
				}
				finally
				{
					// Recycled in finally, so both parcels go back to the pool even when transact
					// or readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * The +0 and +1 offsets from FIRST_CALL_TRANSACTION must stay in step with the switch in
		 * onTransact and with any client built against the same numbers.
		 */
		static final int TRANSACTION_getUserAccount = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getVsnCode = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}

	public String getUserAccount() throws RemoteException;

	public String getVsnCode() throws RemoteException;
}
