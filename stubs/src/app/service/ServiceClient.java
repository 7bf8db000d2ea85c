// Stand-in for a GMS service client (renamed ServiceClient); only a dead branch of SolmeRoManager names it.
package app.service;

public abstract class ServiceClient extends BaseGmsClient {
}
