// Stand-in for the native FFmpeg library that runs a command line inside the app (it can't be had
// here): hands the command to Debian's `ffmpeg` program and waits for it.
package com.norletor.voiceChanger.ffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FFmpegCmd {
    private FFmpegCmd() {
    }

    /** Runs cmd (its first word is "ffmpeg"); returns the exit code, -1 when it could not run. */
    public static int execute(String[] cmd) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        if (!args.isEmpty() && args.get(0).equals("ffmpeg")) {
            args.remove(0);
        }
        args.add(0, "ffmpeg");
        args.add(1, "-hide_banner");
        args.add(2, "-loglevel");
        args.add(3, "error");
        try {
            Process p = new ProcessBuilder(args).redirectErrorStream(true)
                    .redirectOutput(new File(System.getProperty("java.io.tmpdir"), "ffmpeg-last.log"))
                    .start();
            return p.waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
