/*
 * Stand-in for the platform SDK's logged-on session: only the service look-up that
 * TranslationSDKManager calls.
 */
package com.crystaldecisions.sdk.framework;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IEnterpriseSession {

	Object getService(String name) throws SDKException;
}
