/*
 * Extends Robolectric's Android configurer: after the standard set-up, every class under
 * org.apache.http. is left to the ordinary test class path instead of being taken from
 * android-all.
 */
package com.application;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric set-up (registered in META-INF/services): android-all carries a few old
 * org.apache.http classes that would hide Apache httpclient 4.5's, which the app's multipart
 * uploads use (DefaultHttpClient, MultipartEntity); those classes are loaded from the class path.
 */
public class HttpClientConfigurer extends AndroidConfigurer {

    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        // Calls super first so Robolectric's default configuration stays in place and the
        // exclusion is added on top.
        super.configure(builder, interceptors);
        // The match is a name prefix, and the trailing dot keeps it to that package and its
        // subpackages.
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
