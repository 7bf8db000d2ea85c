// Stand-in for firebase-encoders' AtProtobuf value (renamed): a protobuf field tag of the ChainRegistrars.
package app.util;

public final class ChainStep {
    public final int tag;

    public ChainStep(int tag) {
        this.tag = tag;
    }
}
