/*
 * Defines the plugin's cross-process interface in AIDL form: the receiver extends Stub, and
 * callers in another process hold a Proxy. A call starts in a Proxy method, which writes the
 * interface token and any argument into a Parcel and transacts with a fixed code. Stub.onTransact
 * then checks the token, dispatches to the implementation and writes a no-exception marker that
 * the Proxy reads back. Codes and argument order must match on both sides.
 */
package com.dorvilia.talkpallive.homeplugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 插件中定义的跨进程接口
 */
public interface IHomePlugin extends IInterface {
	void refreshMeData() throws RemoteException;

	void setMessageRedDot(boolean b) throws RemoteException;

	void checkUpgrade() throws RemoteException;

	void setMeRedDot(boolean b) throws RemoteException;

	void refreshMessagePage() throws RemoteException;

	void refreshUserOrders() throws RemoteException;

	public abstract static class Stub extends Binder implements IHomePlugin {
		private static final String DESCRIPTOR = "com.dorvilia.talkpallive.homeplugin.IHomePlugin";
		/**
		 * Only the values matter, not declaration order: checkUpgrade is code 2 though declared
		 * third. Changing one side without the other misroutes calls.
		 */
		static final int TRANSACTION_refreshMeData = 1;
		static final int TRANSACTION_checkUpgrade = 2;
		static final int TRANSACTION_setMessageRedDot = 3;
		static final int TRANSACTION_setMeRedDot = 4;
		static final int TRANSACTION_refreshMessagePage = 5;
		static final int TRANSACTION_refreshUserOrders = 6;

		public Stub() {
			// Lets queryLocalInterface find this object, so asInterface in the same process
			// returns it directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Null in gives null; a binder from this process yields the object itself, so calls are
		 * plain method calls; otherwise it is wrapped in a Proxy that marshals through transact.
		 */
		public static IHomePlugin asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return (iin instanceof IHomePlugin ? (IHomePlugin) iin : new Proxy(obj));
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// Framework query for the descriptor; answered without enforcing the token.
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_refreshMeData:
					// Reads the token the Proxy wrote first and throws SecurityException if it
					// differs, so it must come before reading any argument.
					data.enforceInterface(DESCRIPTOR);
					this.refreshMeData();
					reply.writeNoException();
					return true;
				case TRANSACTION_checkUpgrade:
					data.enforceInterface(DESCRIPTOR);
					this.checkUpgrade();
					reply.writeNoException();
					return true;
				case TRANSACTION_setMessageRedDot:
					data.enforceInterface(DESCRIPTOR);
					// Booleans travel as ints; any non-zero value reads as true, matching the
					// Proxy's 1 or 0.
					this.setMessageRedDot(data.readInt() != 0);
					reply.writeNoException();
					return true;
				case TRANSACTION_setMeRedDot:
					data.enforceInterface(DESCRIPTOR);
					this.setMeRedDot(data.readInt() != 0);
					reply.writeNoException();
					return true;
				case TRANSACTION_refreshMessagePage:
					data.enforceInterface(DESCRIPTOR);
					this.refreshMessagePage();
					reply.writeNoException();
					return true;
				case TRANSACTION_refreshUserOrders:
					data.enforceInterface(DESCRIPTOR);
					this.refreshUserOrders();
					reply.writeNoException();
					return true;
			}
			// Unmatched codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Wraps a remote binder; each method obtains two pooled Parcels, writes the token and
		 * argument in the order Stub reads them, transacts, then lets readException rethrow any
		 * exception the remote side reported.
		 */
		private static class Proxy implements IHomePlugin {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void refreshMeData() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 makes the call two-way, so it blocks until the remote onTransact
					// returns and fills _reply.
					this.remote.transact(TRANSACTION_refreshMeData, _data, _reply, 0);
					_reply.readException();
				} finally {
					// Recycled in finally so both Parcels return to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void checkUpgrade() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_checkUpgrade, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setMessageRedDot(boolean b) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(b ? 1 : 0);
					this.remote.transact(TRANSACTION_setMessageRedDot, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void setMeRedDot(boolean b) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(b ? 1 : 0);
					this.remote.transact(TRANSACTION_setMeRedDot, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void refreshMessagePage() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_refreshMessagePage, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void refreshUserOrders() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					this.remote.transact(TRANSACTION_refreshUserOrders, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
