/*
 * Holds the fixed web addresses of the privacy policy and the terms of service.
 */
package com.dorvatec.spamcallblocker.pro.config;

public class UrlConstants {

	public static final String PRIVACY_POLICY_URL = "https://www.dorvatec.com/spamcallblocker/privacy-policy.html";

	public static final String TERMS_OF_SERVICE_URL = "https://www.dorvatec.com/spamcallblocker/terms-of-service.html";
}
