# Stand-in for the app's backend (archives / saves / mods), which can't be had.
# Small local replacement: serves stubs/data.json over HTTP on 127.0.0.1 and filters for real.
#
# Usage: python3 stubs/server.py [PORT] [PIDFILE]     (PORT defaults to 18080)
#
# Endpoints (JSON answers are {"code":0,"msg":"ok","data":...}, UTF-8):
#   GET /config
#   GET /archive/list?categoryId=&status=&keyword=&searchType=&userId=&page=&size=
#   GET /archive/detail?id=N
#   GET /archive/file?id=N          (raw bytes, application/octet-stream)
#   GET /archive/force?keyword=K
#   GET /img/<anything>.png         (1x1 PNG)
# Anything else -> 404 with {"code":404,...}.

import json
import os
import signal
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HOST = "127.0.0.1"
DATA_PATH = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
MAX_SIZE = 100          # larger page sizes are clamped to this
MAX_KEYWORD = 100       # longest keyword considered (characters)
RECOMMEND_STATUS = -2   # status value meaning "official recommend"
PUBLISHED = 1
VALID_STATUSES = (0, 1, 2, 3)


def make_png():
    """A valid 1x1 opaque grey PNG, built in code."""
    def chunk(kind, body):
        return (struct.pack(">I", len(body)) + kind + body
                + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF))
    ihdr = struct.pack(">IIBBBBB", 1, 1, 8, 2, 0, 0, 0)  # 1x1, 8-bit, RGB
    raw = b"\x00" + b"\xc0\xc0\xc0"                       # filter byte + one pixel
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", ihdr)
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


PNG = make_png()


def load_data(path):
    with open(path, encoding="utf-8") as f:
        data = json.load(f)
    items = list(data["archives"]) + [data["forceItem"]["archive"]]
    for a in items:
        a["_bytes"] = a.get("fileContent", "").encode("utf-8")
        a["fileSize"] = len(a["_bytes"])  # always consistent with the served file
    return data


class BadParam(Exception):
    pass


def int_param(q, name, default=None, lo=None, hi=None):
    vals = q.get(name)
    if not vals or vals[0].strip() == "":
        return default
    try:
        v = int(vals[0].strip())
    except ValueError:
        raise BadParam("bad parameter: " + name)
    if (lo is not None and v < lo) or (hi is not None and v > hi):
        raise BadParam("parameter out of range: " + name)
    return v


def str_param(q, name):
    vals = q.get(name)
    return vals[0] if vals else ""


class Handler(BaseHTTPRequestHandler):
    server_version = "ArchiveStub/1.0"
    protocol_version = "HTTP/1.0"

    def log_message(self, fmt, *args):  # keep quiet
        pass

    # ---- output helpers -------------------------------------------------
    def send_bytes(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, data, code=0, msg="ok", status=200):
        body = json.dumps({"code": code, "msg": msg, "data": data},
                          ensure_ascii=False).encode("utf-8")
        self.send_bytes(status, body, "application/json; charset=utf-8")

    def not_found(self, msg="not found"):
        self.send_json(None, code=404, msg=msg, status=404)

    def public(self, a):
        """Archive as sent to the app: no fileContent, pics as full URLs."""
        port = self.server.server_address[1]
        out = {k: v for k, v in a.items() if k not in ("fileContent", "_bytes")}
        out["pics"] = ["http://%s:%d/%s" % (HOST, port, p.lstrip("/")) for p in a.get("pics", [])]
        return out

    def find(self, q):
        aid = int_param(q, "id")
        if aid is None:
            raise BadParam("missing parameter: id")
        data = self.server.data
        for a in data["archives"] + [data["forceItem"]["archive"]]:
            if a["id"] == aid:
                return a
        return None

    # ---- routing --------------------------------------------------------
    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        parts = urlsplit(self.path)
        path = parts.path.rstrip("/") or "/"
        q = parse_qs(parts.query, keep_blank_values=True)
        try:
            if path == "/config":
                d = self.server.data
                self.send_json({"categoryList": d["categoryList"],
                                "defaultNameKeyword": d["defaultNameKeyword"],
                                "defaultAuthorKeyword": d["defaultAuthorKeyword"]})
            elif path == "/archive/list":
                self.archive_list(q)
            elif path == "/archive/detail":
                a = self.find(q)
                if a is None:
                    self.not_found("archive not found")
                else:
                    self.send_json(self.public(a))
            elif path == "/archive/file":
                a = self.find(q)
                if a is None:
                    self.not_found("archive not found")
                else:
                    self.send_bytes(200, a["_bytes"], "application/octet-stream")
            elif path == "/archive/force":
                self.archive_force(q)
            elif path.startswith("/img/") and path.endswith(".png") and len(path) > len("/img/.png"):
                self.send_bytes(200, PNG, "image/png")
            else:
                self.not_found()
        except BadParam as e:
            self.send_json(None, code=400, msg=str(e), status=400)

    def archive_list(self, q):
        category = int_param(q, "categoryId")
        page = min(max(int_param(q, "page", 1), 1), 1000000)     # clamped, not rejected
        size = min(max(int_param(q, "size", 20), 1), MAX_SIZE)
        user_id = str_param(q, "userId").strip()
        keyword = str_param(q, "keyword").strip()[:MAX_KEYWORD].lower()
        search_type = str_param(q, "searchType").strip()

        recommend_only = False
        raw_status = str_param(q, "status").strip()
        if raw_status == "":
            statuses = {PUBLISHED}
        else:
            try:
                nums = [int(s) for s in raw_status.split(",") if s.strip() != ""]
            except ValueError:
                raise BadParam("bad parameter: status")
            if not nums:
                raise BadParam("bad parameter: status")
            if RECOMMEND_STATUS in nums:
                recommend_only = True
                statuses = {PUBLISHED}
            else:
                if any(n not in VALID_STATUSES for n in nums):
                    raise BadParam("parameter out of range: status")
                statuses = set(nums)

        result = []
        for a in self.server.data["archives"]:
            if a["status"] not in statuses:
                continue
            if recommend_only and not a.get("recommend"):
                continue
            if category is not None and a["categoryId"] != category:
                continue
            if user_id and a["userId"] != user_id:
                continue
            if keyword:
                field = a["name"] if search_type == "moduleName" else a["author"]
                if keyword not in field.lower():
                    continue
            result.append(a)

        total = len(result)
        start = (page - 1) * size
        chunk = result[start:start + size]
        self.send_json({"list": [self.public(a) for a in chunk], "page": page, "total": total})

    def archive_force(self, q):
        keyword = str_param(q, "keyword").strip()[:MAX_KEYWORD].lower()
        force = self.server.data["forceItem"]
        fk = force["keyword"].lower()
        if keyword and fk and fk in keyword:
            self.send_json(self.public(force["archive"]))
        else:
            self.send_json(None)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    pid_file = sys.argv[2] if len(sys.argv) > 2 else None
    server = ThreadingHTTPServer((HOST, port), Handler)
    server.daemon_threads = True
    server.data = load_data(DATA_PATH)
    if pid_file:
        with open(pid_file, "w") as f:
            f.write(str(os.getpid()))
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))  # so the PID file is removed
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        if pid_file:
            try:
                os.remove(pid_file)
            except OSError:
                pass


if __name__ == "__main__":
    main()
