/*
 * String constants shared by the GCM push code: service class names, intent actions, the sender
 * permission, and the extra keys carried by the registration callback intents.
 */
package com.nhn.npush.gcm;

public class GcmConstants {
	/**
	 * Service Name
	 */
	public static final String IID_SERVICE_NAME = "com.nhn.npush.gcm.GcmInstanceIDService";
	public static final String RECEIVE_SERVICE_NAME = "com.nhn.npush.gcm.GcmService";
	
	/**
	 * Intent Action
	 */
	public static final String INTENT_FROM_GCM_IID = "com.google.android.gms.iid.InstanceID";
	public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	
	/**
	 * Permission
	 */
	public static final String PERMISSION_GCM_INTENTS = "com.google.android.c2dm.permission.SEND";
	
	/**
	 * Intent Extra
	 */
	public static final String EXTRA_BUNDLE = "gcm_bundle";
	public static final String EXTRA_CONTENT = "content";
	
	/**
	 * A successful token fetch sends registration_id with unregistered false, and a token deletion
	 * sends the old token with unregistered true. Either failure sends fail true plus the
	 * exception text.
	 */
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_REGISTRATION_FAIL = "fail";
	public static final String EXTRA_EXCEPTION_MESSAGE = "exception";
}
