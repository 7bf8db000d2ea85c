// Stand-in for Firebase events' Publisher.
package app.firebase.events;

public interface Publisher {
}
