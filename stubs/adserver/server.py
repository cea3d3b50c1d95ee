#!/usr/bin/env python3
"""Stand-in for the ad servers (not the real ones): a small HTTP server for this machine.

It answers the mobi ad SDK (activation, ads by placement, reports, under both /ad-api/sdk/api/
and /rocad-api/neomobi/api/) and the MelteFen SDK (activation, sense lists, events) from
data.json and the request, and serves the ads' media from media/ and their landing pages.
Every POST is recorded; GET /stub/log returns the record as JSON.

Usage: python3 stubs/adserver/server.py [base URL, default http://127.0.0.1:8765]
"""
import json
import os
import sys
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
TOKEN_OVERDUE = 10001
log = []
tokens = set()
lock = threading.Lock()


def today():
    return time.strftime('%Y%m%d')


def mobi_init(body, base):
    app_info = body.get('applicationInformation', {})
    app = DATA['mobi']['apps'].get(app_info.get('appid'))
    if not app or app['appkey'] != app_info.get('appkey'):
        return {'code': 403, 'message': 'appid or appkey refused'}
    answer = {'code': 200, 'message': 'ok', 'sessionId': uuid.uuid4().hex, 'date': today(),
              'interfaceUrl': base, 'reportUrl': base, 'status': app['status'],
              'deviceModel': body.get('deviceInformation', {}).get('model', ''), 'adsenseList': []}
    if 'adConfig' in app:
        answer['adConfig'] = app['adConfig']
    return answer


def mobi_adsense(body, base):
    adsense = DATA['mobi']['adsenses'].get(body.get('adsenseInformation', {}).get('adsenseId'))
    if adsense is None:
        return {'code': 404, 'message': 'no such adsense'}
    ads = []
    for ad_id in adsense['ads']:
        ad = dict(DATA['mobi']['ads'][ad_id], id=ad_id, adsensePosition=str(adsense['type']))
        ads.append({k: base + v if isinstance(v, str) and v.startswith('/') else v for k, v in ad.items()})
    return {'code': 200, 'message': 'ok', 'adsenseList': [{'code': adsense['type'], 'ads': ads}]}


def meltefen_activate(body, base):
    app = DATA['meltefen']['apps'].get(body.get('appid'))
    if not app or app['secret'] != body.get('appSecret'):
        return {'code': 403, 'message': 'appid or secret refused'}
    token = 'tok-' + uuid.uuid4().hex
    with lock:
        tokens.add(token)
    first = next(iter(DATA['meltefen']['senses'].values()))[0]
    return {'code': 200, 'message': 'ok', 'token': token, 'status': app['status'],
            'reportEnabled': app['reportEnabled'], 'interfaceUrl': base, 'reportUrl': base,
            'sdkList': app['sdkList'], 'adShowList': dict(first, sameDay=today())}


def meltefen_sense(body, base):
    if body.get('token') not in tokens:
        return {'code': TOKEN_OVERDUE, 'message': 'token overdue'}
    sources = DATA['meltefen']['senses'].get(body.get('adsenseid'))
    if sources is None:
        return {'code': 404, 'message': 'no such sense'}
    return {'code': 200, 'message': 'ok', 'adShowList': [dict(s, sameDay=today()) for s in sources]}


def accepted(body, base):
    return {'code': 200, 'message': 'ok'}


ROUTES = {'init': mobi_init, 'getAdsense': mobi_adsense, 'report': accepted}
MELTEFEN_ROUTES = {'activate': meltefen_activate, 'sense': meltefen_sense, 'event': accepted}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, payload, kind='application/json; charset=utf-8'):
        if not isinstance(payload, bytes):
            payload = json.dumps(payload, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_GET(self):
        path = urlparse(self.path).path
        if path == '/stub/log':
            with lock:
                return self.send(200, list(log))
        if path.startswith('/media/'):
            name = os.path.join(HERE, 'media', os.path.basename(path))
            if os.path.isfile(name):
                with open(name, 'rb') as f:
                    return self.send(200, f.read(), 'application/octet-stream')
        if path.startswith('/page/'):
            ad = DATA['mobi']['ads'].get(os.path.basename(path))
            if ad:
                html = '<html><body><h1>%s</h1><p>%s</p></body></html>' % (ad['adtitile'], ad['addescribe'])
                return self.send(200, html.encode('utf-8'), 'text/html; charset=utf-8')
        self.send(404, {'code': 404, 'message': 'not found'})

    def do_POST(self):
        path = urlparse(self.path).path
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        try:
            body = json.loads(raw or b'{}')
        except ValueError:
            return self.send(400, {'code': 400, 'message': 'body is not JSON'})
        with lock:
            log.append({'path': path, 'body': body})
        base = 'http://' + self.headers.get('Host', '127.0.0.1')
        head, _, name = path.rpartition('/')
        if head in ('/ad-api/sdk/api', '/rocad-api/neomobi/api') and name in ROUTES:
            return self.send(200, ROUTES[name](body, base))
        if head == '/meltefen/api' and name in MELTEFEN_ROUTES:
            return self.send(200, MELTEFEN_ROUTES[name](body, base))
        self.send(404, {'code': 404, 'message': 'not found'})

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    url = urlparse(sys.argv[1] if len(sys.argv) > 1 else 'http://127.0.0.1:8765')
    server = ThreadingHTTPServer((url.hostname, url.port), Handler)
    print('ad server stand-in on %s://%s' % (url.scheme, url.netloc), flush=True)
    server.serve_forever()
