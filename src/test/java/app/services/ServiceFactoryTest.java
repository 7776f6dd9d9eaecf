/*
 * Checks that ServiceFactory.get chooses what to supply from its kind number: kind 1 gives the
 * module's appContext, kind 2 its configStore, and kind -3 the SessionManager singleton. The
 * module field is read when get is called, not when the factory is built.
 */
package app.services;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.firebase.perf.session.SessionManager;

import config.ConfigStore;

import context.AppContext;

import module.ServiceModule;

import org.junit.Test;

public class ServiceFactoryTest {
    @Test
    public void suppliesByKindFromTheCurrentModule() {
        ServiceModule module = new ServiceModule();
        module.appContext = new AppContext();
        module.configStore = new ConfigStore();
        assertSame(module.appContext, new ServiceFactory(module, 1).get());
        assertSame(module.configStore, new ServiceFactory(module, 2).get());
        assertSame(SessionManager.getInstance(), new ServiceFactory(module, -3).get());
        ServiceFactory factory = new ServiceFactory(module, 1);
        // Swapping in a fresh ServiceModule whose fields were never set makes the next get throw
        // NullPointerException.
        factory.module = new ServiceModule();
        assertThrows(NullPointerException.class, factory::get);
    }
}
