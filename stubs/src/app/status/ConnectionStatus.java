// Stand-in for GMS's ConnectionResult (renamed; code 0 is success); only library branches use it.
package app.status;

public final class ConnectionStatus {

    public final int code;

    public ConnectionStatus(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "ConnectionStatus{code=" + code + "}";
    }
}
