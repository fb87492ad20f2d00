#!/usr/bin/env python3
# Stands in for the app's content host (remote config base_url): serves files/ over HTTP on localhost.
# Usage: serve.py [port] (default 8765). Each request path goes to stdout and, if set, to $CONTENT_SERVER_LOG.
import functools
import http.server
import os
import re
import socket
import sys
import threading
import urllib.parse

FILES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
LOG_LOCK = threading.Lock()


class Handler(http.server.SimpleHTTPRequestHandler):
    extensions_map = {
        **http.server.SimpleHTTPRequestHandler.extensions_map,
        ".json": "application/json",
        ".mp3": "audio/mpeg",
        ".png": "image/png",
        ".webp": "image/webp",
    }

    def request_path(self):
        # The app joins base_url and paths that may start with "/", so "//" is read as "/".
        path = urllib.parse.urlsplit(self.path).path
        return re.sub("/+", "/", path)

    def translate_path(self, path):
        return super().translate_path(self.request_path())

    def list_directory(self, path):
        self.send_error(404, "Not found")
        return None

    def log_request(self, code="-", size="-"):
        path = self.request_path()
        code = getattr(code, "value", code)
        with LOG_LOCK:
            print(f"{self.command} {path} {code}", flush=True)
            log = os.environ.get("CONTENT_SERVER_LOG")
            if log:
                with open(log, "a", encoding="utf-8") as f:
                    f.write(path + "\n")

    def log_message(self, format, *args):
        pass


class Server(http.server.ThreadingHTTPServer):
    daemon_threads = True


class Server6(Server):
    address_family = socket.AF_INET6


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    handler = functools.partial(Handler, directory=FILES)
    servers = [Server(("127.0.0.1", port), handler)]
    try:
        servers.append(Server6(("::1", port), handler))
    except OSError:
        pass
    for server in servers[1:]:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    print(f"Serving {FILES} at http://localhost:{port}/", flush=True)
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        for server in servers:
            server.server_close()


if __name__ == "__main__":
    main()
