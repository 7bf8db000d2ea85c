// The same androidx core Consumer under the name BackgroundTask uses (see app.function.ValueConsumer).
package app.concurrent;

import app.function.ValueConsumer;

public interface ResultConsumer extends ValueConsumer {
}
