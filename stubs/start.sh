#!/usr/bin/env bash
# Starts the stand-ins of stubs/ in the background, each unless its port already answers:
# OSS on 9100, the LLM provider on 9200, the log server on 9300. Their output goes to stubs/logs/.
cd "$(dirname "$0")" || exit 1
mkdir -p logs
start() { # name port
  if ! (exec 3<>"/dev/tcp/127.0.0.1/$2") 2>/dev/null; then
    nohup python3 "$1.py" "$2" ${3:+"$3"} >"logs/$1.log" 2>&1 &
  fi
}
start oss_stub 9100
start llm_stub 9200
start log_server_stub 9300 "$PWD/logs/log-server-record.jsonl"
for port in 9100 9200 9300; do
  for _ in $(seq 50); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.1; done
done
