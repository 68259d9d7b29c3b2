"""Stand-in for Aliyun OSS on this machine (a stub, not the real service).

It takes the SDK's PutObject as the SDK sends it to an IP endpoint, path style
(PUT /<bucket>/<object>), keeps the bytes in memory, and serves them back on
GET /<bucket>/<object>, which is the URL that AliOssUtil returns. Signatures are not checked.

    python3 stubs/oss_stub.py [port]        (port 9100 by default)
"""
import hashlib
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

objects = {}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            body = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                chunk = self.rfile.read(size + 2)[:size]
                if size == 0:
                    return body
                body += chunk
        return self.rfile.read(int(self.headers.get("Content-Length", 0)))

    def reply(self, status, body=b"", content_type="application/xml", headers=None):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.send_header("x-oss-request-id", "stub")
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def do_PUT(self):
        data = self.read_body()
        objects[self.path.split("?")[0]] = (data, self.headers.get("Content-Type", "application/octet-stream"))
        self.reply(200, headers={"ETag": '"%s"' % hashlib.md5(data).hexdigest().upper()})

    def do_GET(self):
        found = objects.get(self.path.split("?")[0])
        if found is None:
            self.reply(404, b"<Error><Code>NoSuchKey</Code></Error>")
        else:
            self.reply(200, found[0], found[1])


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 9100
    print("OSS stand-in on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
