package com.selvivia.find.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import stubserver.StubBackend;

/**
 * Runs the app under Robolectric the way the start and the tests need it: the stub backend is
 * started on 127.0.0.1 before the app is created, and the system property base.url points
 * RetrofitFactory at it. The backend and this class live outside the sandbox, so the app's side
 * and the test's side see the same server.
 */
public class AppRunner extends RobolectricTestRunner {
    public static final StubBackend BACKEND = startBackend();

    private static StubBackend startBackend() {
        try {
            StubBackend backend = new StubBackend(0, new File("stubs/backend/data")).start();
            System.setProperty("base.url", backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(AppRunner.class)
                .build();
    }
}
