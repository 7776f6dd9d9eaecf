/*
 * Supplies one of three dependencies on demand, chosen by a fixed integer: the module's app
 * context, its config store, or the Firebase Performance SessionManager singleton. Each value
 * passes a not-null check before it is returned.
 */
package app.services;

import com.google.firebase.perf.session.SessionManager;

import checks.Preconditions;

import config.ConfigStore;

import context.AppContext;

import inject.Supplier;

import module.ServiceModule;

public final class ServiceFactory implements Supplier {
    /**
     * Public and non-final, so it can be swapped after construction; get() rereads it on every
     * call.
     */
    public ServiceModule module;
    // Selects which dependency get() supplies.
    public final int kind;

    public ServiceFactory(ServiceModule serviceModule, int kind) {
        this.kind = kind;
        this.module = serviceModule;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 1: {
                AppContext appContext = module.appContext;
                Preconditions.checkNotNull(appContext);
                return appContext;
            }
            case 2: {
                ConfigStore configStore = module.configStore;
                Preconditions.checkNotNull(configStore);
                return configStore;
            }
            // Any kind other than 1 or 2, such as 0 or -1, lands here.
            default: {
                SessionManager sessionManager = SessionManager.getInstance();
                Preconditions.checkNotNull(sessionManager);
                return sessionManager;
            }
        }
    }
}
