// Stand-in for datatransport runtime's TransportScheduleCallback (renamed); BackgroundRunnable's mode-5 constructor takes it, and nothing calls that.
package app.transport;

public interface ScheduleCallback {
    void onSchedule(Exception error);
}
