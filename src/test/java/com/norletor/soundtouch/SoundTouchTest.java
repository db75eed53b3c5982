/*
 * Writes a test tone as WAV, runs it through SoundTouch with the given tempo and pitch, and
 * measures the output's length and its zero-crossing rate; each assertion compares these with what
 * the settings should give.
 */
package com.norletor.soundtouch;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tempo and pitch change of a generated 1 s, 440 Hz, 16 kHz mono WAV through the native library. Run in
 * Robolectric's sandbox like the screens' tests: a JVM loads a native library into one class loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundTouchTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final int RATE = 16000;

    private File sine() throws Exception {
        // A 44-byte header plus 16000 16-bit samples makes 32044 bytes; WAV fields are
        // little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + RATE * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 36 + 32000, then PCM format 1, mono, 16000 Hz, 32000 bytes per second, 2-byte
        // blocks, 16 bits, then a 32000-byte data chunk.
        b.put("RIFF".getBytes()).putInt(36 + RATE * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(RATE * 2);
        for (int i = 0; i < RATE; i++) b.putShort((short) (10000 * Math.sin(2 * Math.PI * 440 * i / RATE)));
        File f = new File(tmp.getRoot(), "in.wav");
        Files.write(f.toPath(), b.array());
        return f;
    }

    /** Samples of the output and the number of sign changes per second in its middle half. */
    private double[] run(float tempo, float semi) throws Exception {
        SoundTouch st = new SoundTouch();
        st.changeTempo(tempo);
        st.setPitch(semi);
        File out = new File(tmp.getRoot(), "out.wav");
        assertEquals(0, st.processAudioFile(sine().getPath(), out.getPath()));
        byte[] bytes = Files.readAllBytes(out.toPath());
        ByteBuffer b = ByteBuffer.wrap(bytes, 44, bytes.length - 44).order(ByteOrder.LITTLE_ENDIAN);
        int n = (bytes.length - 44) / 2, crossings = 0;
        short prev = 0;
        for (int i = 0; i < n; i++) {
            short s = b.getShort();
            if (i > n / 4 && i < 3 * n / 4 && (s >= 0) != (prev >= 0)) crossings++;
            prev = s;
        }
        // n / 2 samples at 16000 Hz is the middle half's length, e.g. 8000 samples is 0.5 s; a
        // sine crosses zero twice a cycle, so 440 Hz gives 880 crossings per second.
        return new double[] {n, crossings / ((n / 2.0) / RATE)};
    }

    @Test
    public void tempoAndPitch() throws Exception {
        double[] same = run(0, 0);
        assertEquals(RATE, same[0], RATE * 0.05);
        assertEquals(880, same[1], 30);

        // Tempo 100 halves the output to about 8000 samples and keeps 880; 12 semitones below keep
        // the length and double the rate to 1760.
        double[] faster = run(100, 0);
        assertEquals(RATE / 2.0, faster[0], RATE * 0.05);
        assertEquals(880, faster[1], 30);

        double[] higher = run(0, 12);
        assertEquals(RATE, higher[0], RATE * 0.05);
        assertEquals(1760, higher[1], 60);

        // A missing input file returns -1 and does not throw.
        assertEquals(-1, new SoundTouch().processAudioFile(tmp.getRoot() + "/missing.wav", tmp.getRoot() + "/o.wav"));
    }
}
