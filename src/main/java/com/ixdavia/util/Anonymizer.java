/*
 * Replaces every ASCII letter, and every char at or above 0x100, with a pseudo-random ASCII
 * letter, keeping all other characters in place as word separators. The constructor hashes the
 * secret with SHA-1 into a long seed. At each separator, and at the end, scramble seeds a new
 * Random from the word length XOR that seed, then maps each char of the word through shuffle. The
 * same secret and input therefore give the same output, and words of equal length draw the same
 * random sequence.
 */
package com.ixdavia.util;

import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.eclipse.jgit.util.sha1.SHA1;

public class Anonymizer implements Scrambler {
    private final long seed;

    public Anonymizer(String secret) {
        seed = squash(secret);
    }

    private long squash(String token) {
        SHA1 sha = SHA1.newInstance();
        sha.reset();
        sha.update(token.getBytes(StandardCharsets.UTF_8));

        long r = 0;
        byte[] hash = sha.digest();
        // The 20-byte digest yields two full 8-byte big-endian blocks (i=0 and i=8), which are
        // XORed together; at i=16 the test 16<13 fails, so the last 4 bytes are not used.
        for (int i=0; i<hash.length-7; i+=8) {
            r ^= ((long) (hash[i+0] & 0xff) << 56) +
                    ((long) (hash[i+1] & 0xff) << 48) +
                    ((long) (hash[i+2] & 0xff) << 40) +
                    ((long) (hash[i+3] & 0xff) << 32) +
                    ((long) (hash[i+4] & 0xff) << 24) +
                    ((long) (hash[i+5] & 0xff) << 16) +
                    ((long) (hash[i+6] & 0xff) << 8) +
                    ((long) (hash[i+7] & 0xff) << 0);
        }
        return r;
    }

    private static final char EOS = '\0';

    @Override
    public String scramble(String token) {
        // we break this up so that characters like '/' act as letter separators,
        // thereby making file names unrecognizable

        StringBuilder sb = new StringBuilder(token.length());

        int wordStart = 0; // index
        // Running to token.length() inclusive makes the EOS sentinel flush the final word; an
        // empty token returns an empty string.
        for (int i=0; i<=token.length(); i++) {
            char ch = i<token.length() ? token.charAt(i) : EOS;

            boolean lower = in(ch, 'a', 'z');
            boolean upper = in(ch, 'A', 'Z');
            boolean nonAscii = (ch>=0x100);

            if (lower || upper || nonAscii) {
                continue;
            }

            // word boundary detected
            Random rnd = new Random((i-wordStart) ^ seed);

            for (int j=wordStart; j<i; j++) {
                char c = token.charAt(j);

                lower = in(c, 'a', 'z');
                upper = in(c, 'A', 'Z');
                nonAscii = (c>=0x100);

                int x = 0;
                if (lower || upper) {
                    // Lowercase maps to 0..25 and uppercase to 26..51, so 'b' is 1 and 'B' is 27.
                    if (lower) x = c-'a';
                    if (upper) x = c-'A'+26;
                } else
                if (nonAscii) {
                    // just jumble them
                    x = ((c ^ rnd.nextInt()) & 0x7FFFFFFF) % 52;
                } else {
                    throw new AssertionError();
                }

                assert 0<=x && x< 52;

                // Output letters use the same 0..51 layout, so case may change.
                x = shuffle(x,rnd);

                if (x>=26)
                    sb.append((char)('A'+x-26));
                else
                    sb.append((char)('a'+x));
            }

            // reinsert the separator to preserve the original word boundary
            if (i<token.length())
                sb.append(ch);

            wordStart = i+1;
        }
        return sb.toString();
        
    }

    /**
     * Shuffles an integer in [0,52)
     */
    int shuffle(int x, Random rnd) {
        assert 0<=x && x<52;
        // x is the position at which the original index is drawn from a shrinking pool, e.g. x=3:
        // draw 1 gives x=2, then draw 2 returns 1.
        for (int i=52; i>0; i--) {
            int y = rnd.nextInt(i);
            if (y==x)
                return 52-i;
            if (y<x) x--;
        }
        throw new AssertionError();
    }

    /**
     * Is this char inside the given range?
     */
    private boolean in(char ch, char s, char e) {
        return s<=ch && ch<=e;
    }
}
