#!/usr/bin/env python3
# Stands in for the maker's AI voice-imitation server (`network.ApiConfig.uploadUrl`, called by
# AIEffectsFg through `network.HttpDownloader.upload(url, file, text, callback)`). It speaks the uploaded
# text with Debian's espeak-ng at the pitch of the uploaded recording: the recording's fundamental
# frequency is measured (autocorrelation over its loudest frames), espeak-ng's pitch setting is chosen
# from it, and sox shifts what is left over so the answer's measured pitch matches the recording's.
#
# Start: python3 ai_voice_server.py PORT   (binds 127.0.0.1; PORT 0 picks a free port; prints
# "ai_voice_server listening on http://127.0.0.1:PORT" once it is ready). Needs espeak-ng and sox;
# ffmpeg only for a recording that is not WAV.
#
# Contract:
#   POST /ai/voice   Content-Type: multipart/form-data; boundary=...
#       part name="file" with a filename: the source recording (WAV PCM 8/16/32-bit, any rate and channel
#                    count; other formats are decoded with ffmpeg). Without a part named "file", the first
#                    part that has a filename is taken.
#       part name="text": the text to speak, UTF-8 (Chinese characters are read with espeak-ng's Mandarin
#                    voice "cmn", other text with "en").
#   -> 200 audio/wav: the body is the spoken text itself, a WAV file (16-bit mono PCM, 22050 Hz), which
#       the app writes to audioCacheDir/editPath.wav as it comes. Headers X-Source-F0 and X-Output-F0 give
#       the measured pitch in Hz ("none" when the recording has no voiced sound: the text is then spoken
#       at espeak-ng's own pitch).
#   -> 400 text/plain: not multipart, no audio part, empty or unreadable audio, or empty text.
#   -> 500 text/plain: espeak-ng or sox failed.   Any other path or method -> 404 / 501.
import array, email.parser, email.policy, io, math, os, re, statistics, subprocess, sys, tempfile, wave
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit


def read_wav(data):
    """Mono 16-bit samples and the rate of WAV bytes; other formats are decoded by ffmpeg first."""
    try:
        w = wave.open(io.BytesIO(data), 'rb')
    except (wave.Error, EOFError):
        with tempfile.NamedTemporaryFile() as src:
            src.write(data)
            src.flush()
            out = subprocess.run(['ffmpeg', '-v', 'error', '-i', src.name, '-f', 'wav', '-ac', '1', '-'],
                                 capture_output=True, timeout=60).stdout
        if not out:
            raise ValueError('neither WAV nor a format ffmpeg reads')
        w = wave.open(io.BytesIO(out), 'rb')
    with w:
        ch, width, rate = w.getnchannels(), w.getsampwidth(), w.getframerate()
        raw = w.readframes(w.getnframes())
    if width == 1:
        a = array.array('h', ((b - 128) << 8 for b in raw))
    elif width in (2, 4):
        a = array.array('h' if width == 2 else 'i', raw)
        if sys.byteorder == 'big':
            a.byteswap()
        if width == 4:
            a = array.array('h', (x >> 16 for x in a))
    else:
        raise ValueError('unsupported sample width %d' % width)
    if ch > 1:
        a = array.array('h', (sum(a[i:i + ch]) // ch for i in range(0, len(a) - ch + 1, ch)))
    return a, rate


def estimate_f0(samples, rate):
    """Median fundamental frequency (Hz, 60..400) of the 40 loudest voiced 40 ms frames, or None."""
    step = max(1, rate // 8000)
    if step > 1:
        samples = [sum(samples[i:i + step]) / step for i in range(0, len(samples) - step + 1, step)]
    rate = rate / step
    frame, hop, lo, hi = int(rate * 0.04), int(rate * 0.02), int(rate / 400), int(rate / 60)
    frames = []
    for s in range(0, len(samples) - frame - hi, hop):
        x = samples[s:s + frame + hi]
        mean = sum(x) / len(x)
        x = [v - mean for v in x]
        frames.append((sum(v * v for v in x[:frame]), x))
    top = max((e for e, _ in frames), default=0)
    if top < frame * 100:  # below about -50 dBFS: silence
        return None
    f0s = []
    for e, x in sorted((f for f in frames if f[0] > top * 0.1), key=lambda f: -f[0])[:40]:
        head = x[:frame]
        r = []
        for lag in range(lo, hi + 1):
            seg = x[lag:lag + frame]
            r.append(sum(a * b for a, b in zip(head, seg)) / (math.sqrt(e * sum(b * b for b in seg)) or 1.0))
        best = max(r)
        if best < 0.5:
            continue  # unvoiced frame
        for i in range(1, len(r) - 1):  # the shortest period that is nearly as good as the best one
            if r[i] >= 0.9 * best and r[i] >= r[i - 1] and r[i] >= r[i + 1]:
                f0s.append(rate / (lo + i))
                break
    return statistics.median(f0s) if f0s else None


def speak(text, f0):
    """WAV bytes of text spoken by espeak-ng at pitch f0 (Hz, or None for espeak-ng's own), and their f0."""
    voice = 'cmn' if re.search('[\u3400-\u9fff]', text) else 'en'
    # espeak-ng's pitch setting p (0..99) gives about 66 * 2^(p/70) Hz
    p = 50 if f0 is None else min(99, max(0, round(70 * math.log2(f0 / 66))))
    with tempfile.TemporaryDirectory() as d:
        spoken, shifted = os.path.join(d, 'spoken.wav'), os.path.join(d, 'shifted.wav')
        subprocess.run(['espeak-ng', '-v', voice, '-p', str(p), '-w', spoken, text],
                       check=True, capture_output=True, timeout=60)
        with open(spoken, 'rb') as f:
            out = f.read()
        got = estimate_f0(*read_wav(out))
        if f0 and got and abs(1200 * math.log2(f0 / got)) > 30:
            subprocess.run(['sox', spoken, shifted, 'pitch', '%d' % round(1200 * math.log2(f0 / got))],
                           check=True, capture_output=True, timeout=60)
            with open(shifted, 'rb') as f:
                out = f.read()
            got = estimate_f0(*read_wav(out))
    return out, got


def form_parts(content_type, body):
    """(name, filename, bytes) of each part of a multipart/form-data body."""
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b'Content-Type: ' + content_type.encode('latin-1') + b'\r\n\r\n' + body)
    if not msg.is_multipart():
        return []
    return [(p.get_param('name', header='content-disposition'), p.get_filename(), p.get_payload(decode=True) or b'')
            for p in msg.iter_parts()]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if urlsplit(self.path).path != '/ai/voice':
            return self.reply(404, 'text/plain', b'not found')
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        parts = form_parts(self.headers.get('Content-Type', ''), body)
        audio = next((p for p in parts if p[0] == 'file'), None) or next((p for p in parts if p[1]), None)
        text = next((p[2] for p in parts if p[0] == 'text'), b'').decode('utf-8', 'replace').strip()
        if not audio or not audio[2]:
            return self.reply(400, 'text/plain', b'no audio part')
        if not text:
            return self.reply(400, 'text/plain', b'empty text')
        try:
            f0 = estimate_f0(*read_wav(audio[2]))
        except (wave.Error, EOFError, ValueError, OSError, subprocess.SubprocessError) as e:
            return self.reply(400, 'text/plain', ('unreadable audio: %s' % e).encode())
        try:
            out, got = speak(text, f0)
        except (OSError, ValueError, wave.Error, EOFError, subprocess.SubprocessError) as e:
            return self.reply(500, 'text/plain', ('synthesis failed: %s' % e).encode())
        hz = lambda v: 'none' if v is None else '%.1f' % v
        self.reply(200, 'audio/wav', out, {'X-Source-F0': hz(f0), 'X-Output-F0': hz(got)})

    def reply(self, code, kind, body, headers=None):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)


def main(argv):
    if not argv or not argv[0].isdigit():
        sys.exit('usage: ai_voice_server.py PORT')
    server = ThreadingHTTPServer(('127.0.0.1', int(argv[0])), Handler)
    print('ai_voice_server listening on http://127.0.0.1:%d' % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main(sys.argv[1:])
