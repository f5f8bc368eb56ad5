#!/usr/bin/env python3
"""Stand-in for the app's business server, which can't be had here. Python 3 standard library only.

Serves what the app calls, with the data in data.json beside this file: the start picture, the
version check, course classifications / levels / labels, posts, saving courses and chapters (the
uploaded cover and video files are kept), share points and the notice page. Every POST carries
?sign=...; the sign is recomputed over the posted form fields (file parts left out) and the URL
called, and a mismatch is refused with status SIGN_ERROR. Stored records go to <data>/db.json and
are logged on stdout.

usage: server.py [--port 18080] [--data DIR]
"""
import argparse, email.parser, email.policy, hashlib, html, json, os, shutil, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json"), encoding="utf-8"))
LOCK = threading.Lock()
DB = {"courses": {}, "chapters": {}, "integral": {}}
DATA_DIR = None


def save_db(kind, record):
    with open(os.path.join(DATA_DIR, "db.json"), "w", encoding="utf-8") as f:
        json.dump(DB, f, ensure_ascii=False, indent=1)
    print("stored", kind, json.dumps(record, ensure_ascii=False), flush=True)


def sign_of(fields, url):
    content = "&".join(k + "=" + fields[k] for k in sorted(fields)) + url + DATA["key"]
    return hashlib.md5(content.encode("utf-8")).hexdigest()


def keep_upload(name, data):
    path = os.path.join(DATA_DIR, "uploads", str(len(os.listdir(os.path.join(DATA_DIR, "uploads")))) + "_" + os.path.basename(name))
    with open(path, "wb") as f:
        f.write(data)
    return path


class Handler(BaseHTTPRequestHandler):

    def base(self):
        return "http://" + self.headers["Host"]

    def reply(self, code, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, dict):
            body = json.dumps(body, ensure_ascii=False)
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_form(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        ctype = self.headers.get("Content-Type", "")
        fields, files = {}, {}
        if ctype.startswith("multipart/form-data"):
            msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
            for part in msg.iter_parts():
                name = part.get_param("name", header="content-disposition")
                data = part.get_payload(decode=True) or b""
                if part.get_filename() is not None:
                    files[name] = (part.get_filename(), data)
                else:
                    fields[name] = data.decode("utf-8")
        else:
            for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items():
                fields[k] = v[0]
        return fields, files

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/static/"):
            path = os.path.join(HERE, "static", os.path.basename(url.path))
            if os.path.isfile(path):
                return self.reply(200, open(path, "rb").read(), "image/png")
        if url.path == "/notice":
            notice = DATA["notices"].get(parse_qs(url.query).get("id", [""])[0])
            if notice:
                return self.reply(200, "<html><head><meta charset='utf-8'><title>%s</title></head><body>"
                                       "<h3>%s</h3><p>%s</p><button onclick=\"android.androidMethod('back')\">返回</button>"
                                       "</body></html>" % tuple(html.escape(notice[k]) for k in ("title", "title", "text")),
                                  "text/html; charset=utf-8")
        self.reply(404, {"status": "NOT_FOUND"})

    def do_POST(self):
        url = urlsplit(self.path)
        fields, files = self.read_form()
        if parse_qs(url.query).get("sign", [""])[0] != sign_of(fields, self.base() + url.path):
            return self.reply(200, {"status": "SIGN_ERROR", "message": "签名错误"})
        route = ROUTES.get(url.path)
        if route is None:
            return self.reply(404, {"status": "NOT_FOUND"})
        with LOCK:
            self.reply(200, route(self, fields, files))

    def log_message(self, fmt, *args):
        pass


def start_pic(h, f, files):
    pic = DATA["startpic"].get(f.get("business"))
    return {"status": "SUCCEED", "picpath": h.base() + pic} if pic else {"status": "FAILED"}


def version(h, f, files):
    v = DATA["version"]
    return {"status": "true", "url": h.base() + v["url"], "message": v["message"],
            "needUp": int(f.get("appVerison") or 0) < v["code"]}


def listing(table, field):
    return lambda h, f, files: {"status": "SUCCEED", "result": DATA[table].get(f.get(field), [])}


def save(kind, required):
    def handler(h, f, files):
        if kind == "chapters" and f.get("courseid") not in DB["courses"]:
            return {"status": "FAILED", "message": "课程不存在"}
        table = DB[kind]
        rid = f.get("id") or ""
        if rid and rid not in table:
            return {"status": "FAILED", "message": "记录不存在"}
        if not rid:
            rid = str(len(DB["courses"]) + len(DB["chapters"]) + 1)
        record = dict(table.get(rid, {}))
        record.update({k: f.get(k) for k in required if k in f})
        record["id"] = rid
        if "file" in files:
            record["file"] = keep_upload(*files["file"])
        table[rid] = record
        save_db(kind, record)
        return {"status": "SUCCEED", ("courseid" if kind == "courses" else "chapterid"): rid}
    return handler


def share(h, f, files):
    user = f.get("userId")
    DB["integral"][user] = DB["integral"].get(user, 0) + DATA["sharePoints"]
    save_db("integral", {user: DB["integral"][user]})
    return {"status": "SUCCEED", "integral": DB["integral"][user]}


ROUTES = {
    "/getAppStartPic": start_pic,
    "/appVersionCheck": version,
    "/trainingTypeList": listing("trainingTypes", "business"),
    "/selectCourseLevelList": listing("levels", "trainingType"),
    "/selectCourseLableListByLevelId": listing("labels", "levelid"),
    "/getPostList": listing("posts", "business"),
    "/saveCourse": save("courses", ["business", "coursename", "training_type", "course_level", "course_label",
                                    "introduction", "target", "post", "starttime", "endtime", "userid"]),
    "/saveChapter": save("chapters", ["business", "courseid", "chapter_name", "lessonnum", "gradescore",
                                      "filetime", "userid"]),
    "/addShareIntegral": share,
}

if __name__ == "__main__":
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=18080)
    ap.add_argument("--data", default=os.path.join(HERE, "..", "..", "target", "server-data"))
    a = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    DATA_DIR = a.data
    shutil.rmtree(DATA_DIR, ignore_errors=True)
    os.makedirs(os.path.join(DATA_DIR, "uploads"))
    save_db("start", {})
    print("stand-in server on 127.0.0.1:%d, data in %s" % (a.port, DATA_DIR), flush=True)
    server.serve_forever()
