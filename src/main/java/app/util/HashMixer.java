/*
 * Scrambles an int by multiplying by a constant, rotating left 15 bits, then multiplying again.
 */
package app.util;

public abstract class HashMixer {
    public static int mixHash(int hash) {
        return (int) (Integer.rotateLeft((int) (hash * -862048943L), 15) * 461845907L);
    }
}
