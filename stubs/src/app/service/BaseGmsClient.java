// Stand-in for GMS BaseGmsClient: getService() gives the connected service interface.
package app.service;

public abstract class BaseGmsClient {

    public abstract Object getService();
}
