// Stand-in for the datatransport runtime EventStore; a type only.
package app.persistence;

public class EventStore {
}
