#!/usr/bin/env python3
# Stands in for the maker's voice-pack content server (the app's `http.ApiType.UPDATE_TIME` and
# `VOICE_LIST` requests, and the cover images and audio clips their answers point at). It builds every
# answer from a data folder (default: content/ beside this file): catalogue.json (categories, albums,
# their clips), images/ (covers) and audio/ (clips). make_content_media.py makes missing media files.
# catalogue.json: {"categories": [{"cid", "name"}], "albums": [{"aid", "title", "image", "color" (for
# make_content_media.py), "playCount", "cid", "clips": [{"title", "file", "flag" (optional, default 0)}]}]}.
# The shipped catalogue: 5 categories (cid -2 推荐, -1 最火, 1 搞笑, 2 动漫, 3 游戏), 6 albums with 2-3 clips,
# album 7 without clips and album 55 (an aid the app leaves out), 16 mp3 clips (8 kHz mono, 1-2.5 s).
#
# Start: python3 content_server.py PORT [--data DIR]   (binds 127.0.0.1; PORT 0 picks a free port;
# prints "content_server listening on http://127.0.0.1:PORT" once it is ready)
#
# Contract (GET; HEAD answers the same headers; any query string is ignored):
#   GET /voice/updateTime  -> 200 application/json; charset=utf-8
#       {"VoicePackageUpdateTime": "2026-12-16 09:02:11.123"}
#       The newest modification time (UTC, milliseconds) of the data folder, its subfolders and files:
#       it changes whenever a file there is added, changed or removed.
#   GET /voice/list        -> 200 application/json; charset=utf-8
#       {"albumList":    [{"aid": 1, "title": "开心问候", "imageName": "album1.png", "playCount": 123456, "cid": -1}, ...],
#        "audioList":    [{"audioId": 101, "albumId": 1, "title": "你好呀", "fileName": "a1_1.mp3",
#                          "file": "http://HOST/voice/audio/a1_1.mp3", "flag": 0}, ...],
#        "categoryList": [{"name": "推荐", "cid": -2}, {"name": "最火", "cid": -1}, {"name": "搞笑", "cid": 1}, ...],
#        "config":       {"imageUrl": "http://HOST/voice/images/", "audioLocalUrl": "http://HOST/voice/audio/"}}
#       Field names are those of the app's beans Album, Audio and CategoryTemp. HOST is the Host header
#       of the request (so the URLs point wherever the app reached this server). A cover's URL is
#       imageUrl + imageName; a clip's URL is its "file", which is audioLocalUrl + fileName (fileName is
#       unique and is the app's cache key). audioId = aid * 100 + the clip's 1-based place in its album.
#       categoryList is sorted by cid (-2, -1, 1, 2, ...: the order the app buckets albums by).
#       Albums are listed as the catalogue has them, also those without clips (the app drops those
#       itself); a clip whose file is missing is left out.
#   GET /voice/images/NAME -> 200 image/png (the file content/images/NAME)
#   GET /voice/audio/NAME  -> 200 audio/mpeg (mp3) or audio/x-wav (the file content/audio/NAME)
#   Anything else, or a missing file -> 404 {"error": "..."}; a catalogue that can't be read -> 500 {"error": "..."}.
import json, mimetypes, os, sys
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'content')


def update_time(data):
    newest = os.stat(data).st_mtime_ns
    for root, dirs, files in os.walk(data):
        for name in dirs + files:
            newest = max(newest, os.stat(os.path.join(root, name)).st_mtime_ns)
    t = datetime.fromtimestamp(newest / 1e9, timezone.utc)
    return t.strftime('%Y-%m-%d %H:%M:%S.') + '%03d' % (t.microsecond // 1000)


def voice_list(data, base):
    with open(os.path.join(data, 'catalogue.json'), encoding='utf-8') as f:
        cat = json.load(f)
    audio_url = base + '/voice/audio/'
    albums, audios = [], []
    for a in cat['albums']:
        albums.append({'aid': a['aid'], 'title': a['title'], 'imageName': a['image'],
                       'playCount': a['playCount'], 'cid': a['cid']})
        for i, c in enumerate(a.get('clips', []), 1):
            if os.path.isfile(os.path.join(data, 'audio', c['file'])):
                audios.append({'audioId': a['aid'] * 100 + i, 'albumId': a['aid'], 'title': c['title'],
                               'fileName': c['file'], 'file': audio_url + c['file'], 'flag': c.get('flag', 0)})
    categories = [{'name': c['name'], 'cid': c['cid']} for c in sorted(cat['categories'], key=lambda c: c['cid'])]
    return {'albumList': albums, 'audioList': audios, 'categoryList': categories,
            'config': {'imageUrl': base + '/voice/images/', 'audioLocalUrl': audio_url}}


class Handler(BaseHTTPRequestHandler):
    def do_HEAD(self):
        self.do_GET(head=True)

    def do_GET(self, head=False):
        path = unquote(urlsplit(self.path).path)
        try:
            if path == '/voice/updateTime':
                return self.send_json({'VoicePackageUpdateTime': update_time(self.server.data)}, head)
            if path == '/voice/list':
                base = 'http://' + self.headers.get('Host', '127.0.0.1:%d' % self.server.server_port)
                return self.send_json(voice_list(self.server.data, base), head)
            for prefix, folder in (('/voice/images/', 'images'), ('/voice/audio/', 'audio')):
                name = path[len(prefix):]
                if path.startswith(prefix) and name and '/' not in name and not name.startswith('.'):
                    return self.send_file(os.path.join(self.server.data, folder, name), head)
        except (OSError, ValueError, KeyError, TypeError) as e:
            return self.send_json({'error': str(e)}, head, 500)
        self.send_json({'error': 'not found: ' + path}, head, 404)

    def send_json(self, obj, head, code=200):
        body = json.dumps(obj, ensure_ascii=False).encode('utf-8')
        self.send_body(code, 'application/json; charset=utf-8', body, head)

    def send_file(self, path, head):
        if not os.path.isfile(path):
            return self.send_json({'error': 'no such file'}, head, 404)
        with open(path, 'rb') as f:
            body = f.read()
        kind = 'audio/mpeg' if path.endswith('.mp3') else mimetypes.guess_type(path)[0] or 'application/octet-stream'
        self.send_body(200, kind, body, head)

    def send_body(self, code, kind, body, head):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if not head:
            self.wfile.write(body)


def main(argv):
    if not argv or not argv[0].isdigit():
        sys.exit('usage: content_server.py PORT [--data DIR]')
    server = ThreadingHTTPServer(('127.0.0.1', int(argv[0])), Handler)
    server.data = os.path.abspath(argv[argv.index('--data') + 1]) if '--data' in argv else DATA
    print('content_server listening on http://127.0.0.1:%d' % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main(sys.argv[1:])
