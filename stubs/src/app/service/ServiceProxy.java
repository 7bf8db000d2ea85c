// Stand-in for a GMS service proxy (renamed ServiceProxy); only a dead branch of SolmeRoManager names it.
package app.service;

import app.binder.BaseProxy;

public class ServiceProxy extends BaseProxy {
}
