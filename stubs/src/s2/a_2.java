// Stand-in for the code scanner's options (GmsBarcodeScannerOptions, minified s2.a_2): the barcode formats asked for.
package s2;

public final class a_2 {

    public final int formats;

    public a_2(int formats) {
        this.formats = formats;
    }
}
