#!/usr/bin/env python3
"""Stand-in for the production server that issues licence, configuration and certificate files.

It is a licence server, so it always refuses: every requests.php request gets
{"hasError":true,"errorMsg":"..."}, naming the request and the chassis serial that it got.
Start: python3 stubs/production/licence_server.py [PORT] (default 8080); point the backend's
setting PRODUCTION_SERVER in /opt/ArXtorGUI/settings.txt at it, e.g. 127.0.0.1:8080.
"""
import json
import sys
import urllib.parse
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = urllib.parse.parse_qs(urllib.parse.urlsplit(self.path).query)
        try:
            request = json.loads(query.get("json", ["{}"])[0])
        except ValueError:
            request = {}
        message = "The licence server refuses the request '%s' for chassis %s" % (
            request.get("request", ""), request.get("chassisSerial", ""))
        if "config" in request:
            message += " with configuration '%s'" % request["config"]
        body = json.dumps({"hasError": True, "errorMsg": message}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
