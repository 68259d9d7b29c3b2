"""Stand-in for the log server that 002_logback ships to (a stub, not the real server).

It takes POST /heartbeat, /sendLinkLog, /sendOperateLog and the appender's /sendLog, keeps
each request as one line of JSON {"path": ..., "body": ...} in a record file and on stdout,
and answers {"code": 200}.

    python3 stubs/log_server_stub.py [port] [record file]    (9300, log-server-record.jsonl)
"""
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

record = sys.argv[2] if len(sys.argv) > 2 else "log-server-record.jsonl"
lock = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        try:
            body = json.loads(body)
        except ValueError:
            pass
        line = json.dumps({"path": self.path, "body": body}, ensure_ascii=False)
        with lock:
            with open(record, "a", encoding="utf-8") as f:
                f.write(line + "\n")
            print(line, flush=True)
        answer = b'{"code": 200}'
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 9300
    print("log server stand-in on 127.0.0.1:%d, record in %s" % (port, record), flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
