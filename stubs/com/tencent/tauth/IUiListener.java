// Stand-in for the Tencent QQ Open SDK (com.tencent.tauth.IUiListener), which no registry serves:
// the callback that receives the answer of a QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
