// Stand-in for the datatransport runtime WorkScheduler; a type only.
package app.scheduling;

public class WorkScheduler {
}
