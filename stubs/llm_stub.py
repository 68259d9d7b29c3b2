"""Stand-in for the LLM provider (a stub, not a language model).

It speaks the OpenAI chat-completions streaming protocol (POST /v1/chat/completions with
"stream": true) as Spring AI calls it:
- when the last message is a tool result, it streams an answer made from that result;
- otherwise it calls the offered tool whose description shares most characters with the
  user's last words (among equals, one that takes userId), with userId set to the number that
  follows "userId" in those words, else to the number that ends the system message, page 1 and
  size 10; where no tool fits, it says so.
For each request it prints how many messages came and of which roles.

    python3 stubs/llm_stub.py [port]        (port 9200 by default)
"""
import json
import re
import sys
import time
from collections import Counter
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def text(message):
    content = message.get("content") or ""
    if isinstance(content, list):
        content = "".join(part.get("text", "") for part in content)
    return content


def choose_tool(tools, words):
    wanted = {c for c in words if c.isalnum()}
    best, best_key = None, (0, False)
    for tool in tools:
        function = tool["function"]
        shared = len(wanted & set(function.get("description", "")))
        takes_user = "userId" in function.get("parameters", {}).get("properties", {})
        if shared > 0 and (shared, takes_user) > best_key:
            best, best_key = function, (shared, takes_user)
    return best


def arguments(function, user_id):
    values = {"userId": user_id, "page": 1, "size": 10}
    properties = function.get("parameters", {}).get("properties", {})
    return {name: values[name] for name in properties if name in values}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        messages = request.get("messages", [])
        roles = Counter(m.get("role") for m in messages)
        print("request: %d messages (%s)" % (len(messages), ", ".join("%s %d" % r for r in roles.items())), flush=True)

        self.send_response(200)
        self.send_header("Content-Type", "text/event-stream")
        self.send_header("Transfer-Encoding", "chunked")
        self.end_headers()
        self.model = request.get("model", "stub")

        if messages and messages[-1].get("role") == "tool":
            answer = "查询结果：" + text(messages[-1])
            for i in range(0, len(answer), 40):
                self.chunk({"role": "assistant", "content": answer[i:i + 40]})
            self.chunk({}, "stop")
        else:
            words = next((text(m) for m in reversed(messages) if m.get("role") == "user"), "")
            system = " ".join(text(m) for m in messages if m.get("role") == "system")
            found = re.search(r"userId\D*(\d+)", words) or re.search(r"(\d+)\s*$", system)
            function = choose_tool(request.get("tools", []), words)
            if function is None:
                self.chunk({"role": "assistant", "content": "没有可以回答这个问题的工具。"})
                self.chunk({}, "stop")
            else:
                call = {"index": 0, "id": "call_%d" % time.time_ns(), "type": "function",
                        "function": {"name": function["name"],
                                     "arguments": json.dumps(arguments(function, int(found.group(1)) if found else None))}}
                self.chunk({"role": "assistant", "content": None, "tool_calls": [call]})
                self.chunk({}, "tool_calls")
        self.send_data("[DONE]")
        self.wfile.write(b"0\r\n\r\n")

    def chunk(self, delta, finish_reason=None):
        self.send_data(json.dumps({"id": "chatcmpl-stub", "object": "chat.completion.chunk",
                                   "created": int(time.time()), "model": self.model,
                                   "choices": [{"index": 0, "delta": delta, "finish_reason": finish_reason}]},
                                  ensure_ascii=False))

    def send_data(self, data):
        event = ("data: %s\n\n" % data).encode("utf-8")
        self.wfile.write(b"%x\r\n%s\r\n" % (len(event), event))
        self.wfile.flush()

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 9200
    print("LLM stand-in on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
