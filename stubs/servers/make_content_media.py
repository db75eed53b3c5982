#!/usr/bin/env python3
# Makes the media files of the content server's data folder (content/) from content/catalogue.json:
# a plain one-colour PNG cover per album ("image", "color") and a short spoken clip per clip entry
# (its title read by espeak-ng's Mandarin voice, encoded by ffmpeg as 8 kHz mono mp3).
# Only missing files are made. Usage: python3 make_content_media.py [DATA_DIR]
import json, os, struct, subprocess, sys, tempfile, zlib

def png(path, color, size=64):
    rgb = bytes.fromhex(color.lstrip('#'))
    rows = b''.join(b'\0' + rgb * size for _ in range(size))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))

def clip(path, text):
    with tempfile.NamedTemporaryFile(suffix='.wav') as wav:
        subprocess.run(['espeak-ng', '-v', 'cmn', '-s', '190', '-w', wav.name, text], check=True)
        subprocess.run(['ffmpeg', '-v', 'error', '-y', '-i', wav.name, '-ac', '1', '-ar', '8000',
                        '-codec:a', 'libmp3lame', '-b:a', '16k', '-map_metadata', '-1', path], check=True)

def main():
    data = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), 'content')
    with open(os.path.join(data, 'catalogue.json'), encoding='utf-8') as f:
        cat = json.load(f)
    os.makedirs(os.path.join(data, 'images'), exist_ok=True)
    os.makedirs(os.path.join(data, 'audio'), exist_ok=True)
    for album in cat['albums']:
        p = os.path.join(data, 'images', album['image'])
        if not os.path.exists(p):
            png(p, album.get('color', '#888888'))
        for c in album['clips']:
            p = os.path.join(data, 'audio', c['file'])
            if not os.path.exists(p):
                clip(p, c['title'])

if __name__ == '__main__':
    main()
