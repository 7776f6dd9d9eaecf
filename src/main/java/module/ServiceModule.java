/*
 * Holds an AppContext and a ConfigStore as public fields, nothing more.
 */
package module;

import config.ConfigStore;

import context.AppContext;

public class ServiceModule {
    public AppContext appContext;
    public ConfigStore configStore;
}
