#!/usr/bin/env python3
"""A stand-in for the mining API server that the app reads, which can't be had here.

python3 stubs/mining_api.py PORT DATAFILE serves on 127.0.0.1:PORT the state of a pool held in
the JSON file DATAFILE (see sample.json beside this file), standard library only:
/api/pool/COIN, /api/network/COIN, /api/blocks/COIN, /api/shares/COIN?period=P (only the shares
of the last P, such as 1h, 24h or 7d), /api/miners, /api/price and /api/status (counted from the
data and this server's start). COIN is btc or bch; anything else answers 404.
"""
import json
import re
import sys
import time
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

STARTED = time.time()
UNITS = {"m": "minutes", "h": "hours", "d": "days"}


def recent(shares, period):
    """The shares whose createdate lies within the period before now, or None for a bad period."""
    match = re.fullmatch(r"(\d+)([mhd])", period)
    if not match:
        return None
    now = datetime.now(timezone.utc)
    since = now - timedelta(**{UNITS[match[2]]: int(match[1])})
    stamp = lambda s: datetime.fromisoformat(s["createdate"].replace("Z", "+00:00"))
    return [s for s in shares if since <= stamp(s) <= now]


def answer(data, url):
    """The status and body for one GET."""
    parts = url.path.strip("/").split("/")
    if parts[:1] != ["api"]:
        return 404, {"error": "not found"}
    if parts[1:] in (["miners"], ["price"]):
        return 200, data[parts[1]]
    if parts[1:] == ["status"]:
        status = {f"{c}_{k}": len(data[k].get(c, [])) for c in ("btc", "bch") for k in ("blocks", "shares")}
        status.update(ckpool_version=data["ckpool_version"], uptime=int(time.time() - STARTED),
                      last_update=datetime.now(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ"))
        return 200, status
    if len(parts) != 3 or parts[1] not in ("pool", "network", "blocks", "shares") or parts[2] not in ("btc", "bch"):
        return 404, {"error": "not found"}
    body = data[parts[1]].get(parts[2], [] if parts[1] in ("blocks", "shares") else {})
    if parts[1] == "shares":
        body = recent(body, parse_qs(url.query).get("period", ["24h"])[0])
        if body is None:
            return 400, {"error": "bad period"}
    return 200, body


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        code, body = answer(self.server.data, urlparse(self.path))
        raw = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    with open(sys.argv[2]) as f:
        server.data = json.load(f)
    server.serve_forever()
