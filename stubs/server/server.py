#!/usr/bin/env python3
"""Stand-in for the app's backend (ApiUtil paths): an HTTP server on 127.0.0.1 that keeps its data in
memory, loaded from seed.json, and answers each path from that data and the request with the envelope
the app reads: {"errorInfo": {"errorCode", "errorMessage"}, "respInfo": {...}}, errorCode 1 = success.

Start: python3 stubs/server/server.py [--port N]; the first stdout line is "PORT <n>". Issued SMS codes
are logged on stdout as "SMS <mobile> <code>". Request parameters are read from the query string and
a JSON, form or multipart body alike. Add a path: write a handler(p) -> (code, message, respInfo) and
put it in ROUTES. Each later area keeps its paths in a module routes_<area>.py beside this file (it
imports what it needs from server and calls ROUTES.update) and its data in seed_<area>.json; main()
loads them all.
"""
import hashlib
import json
import os
import random
import shutil
import subprocess
import sys
import threading
import time
import uuid
import zlib
import struct
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

sys.modules.setdefault("server", sys.modules[__name__])

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.RLock()
DB = {}          # seed data, then whatever the requests change
SMS = {}         # mobile -> {"code", "type", "time"}
TOKENS = {}      # token -> member id
FILES = {}       # uploaded name (and each file of files/) -> bytes
NAMED = set()    # file names the answers handed out: the ones not in FILES are placeholder art
BASE = ""        # http://127.0.0.1:<port>, for URLs the server hands out
SMS_TTL = 300
PROSODYCTL = shutil.which("prosodyctl")  # Debian's prosody, the XMPP server of stubs/prosody, where installed

OK = 1
E_PARAM = 10001      # missing or malformed parameter
E_SMS = 10002        # SMS code wrong or expired
E_ACCOUNT = 10003    # no such member / wrong password
E_TOKEN = 10004      # token unknown: sign in again (the app signs out)
E_REGISTERED = 10006 # phone already registered


class ApiError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code, self.message = code, message


def file_url(name):
    if not name:
        return ""
    NAMED.add(name)
    return "%s/files/%s" % (BASE, name)


def require(p, *keys):
    for k in keys:
        if not str(p.get(k) or "").strip():
            raise ApiError(E_PARAM, "缺少参数 %s" % k)
    return [str(p[k]).strip() for k in keys]


def model_of(p, key="model"):
    m = p.get(key) or {}
    return m if isinstance(m, dict) else json.loads(m)


def page_of(p, rows, size=10):
    """The rows of the page p asks for: "page" from 1 (the IM's "pageIndex" from 0) of "pageSize" rows."""
    index = int(p.get("pageIndex") or 0) if "pageIndex" in p else int(p.get("page") or 1) - 1
    size = max(int(p.get("pageSize") or size), 1)
    first = max(index, 0) * size
    return rows[first:first + size]


def page_view(p, rows):
    """A page with its number, its size and the count of all rows."""
    return {"list": page_of(p, rows), "page": max(int(p.get("page") or 1), 1),
            "pageSize": max(int(p.get("pageSize") or 10), 1), "total": len(rows)}


def member_by_mobile(mobile):
    return next((m for m in DB["members"] if m["mobile"] == mobile), None)


def member_by_token(p):
    """The signed-in member for p's userId + token, else ApiError 10004 (for later paths too)."""
    mid = TOKENS.get(str(p.get("token") or ""))
    if mid is None or (p.get("userId") and str(p["userId"]) != mid):
        raise ApiError(E_TOKEN, "登录信息已失效，请重新登录")
    return next(m for m in DB["members"] if m["id"] == mid)


def member_view(m, token):
    v = {k: m.get(k, "") for k in ("id", "mobile", "nickname", "realname", "sex", "isCommunity", "groupIds",
                                   "memberFamilyId", "infoReviewStatus", "reviewStatus", "invateCode",
                                   "grade", "totalPoint")}
    v.update(loginName=m["mobile"], token=token, avatarPath=file_url(m.get("avatarFile")),
             loginCnt=m.get("loginCnt", 0), lastLoginTime=m.get("lastLoginTime", 0))
    return v


def check_mobile(mobile):
    if not (len(mobile) == 11 and mobile.isdigit() and mobile.startswith("1")):
        raise ApiError(E_PARAM, "手机号格式不正确")


def xmpp_account(user_id, pwd):
    """Creates or updates the XMPP account on this machine's prosody (stubs/prosody/prosody.cfg.lua): the user id
    and md5 of the password, the easemobPwd the app signs in with."""
    if PROSODYCTL:
        subprocess.run([PROSODYCTL, "--config", os.path.join(HERE, "..", "prosody", "prosody.cfg.lua"), "register",
                        user_id, "localhost", hashlib.md5(pwd.encode()).hexdigest()], stdout=subprocess.DEVNULL)


def take_sms(mobile, code):
    sent = SMS.get(mobile)
    if not sent or sent["code"] != code or time.time() - sent["time"] > SMS_TTL:
        raise ApiError(E_SMS, "验证码错误或已过期")
    del SMS[mobile]


# ---------------------------------------------------------------- start and account flow

def member_ad(p):
    ad = next((a for a in DB["ads"] if a.get("active")), None)
    if ad is None:
        return OK, "没有广告", {}
    return OK, "成功", {"sysAdModel": {"id": ad["id"], "title": ad["title"], "url": ad["url"],
                                       "picPath": file_url(ad["picFile"])}}


def send_sms_code(p):
    mobile, sms_type = require(p, "mobile", "smsType")
    check_mobile(mobile)
    exists = member_by_mobile(mobile) is not None
    if sms_type == "REGISTER" and exists:
        raise ApiError(E_REGISTERED, "该手机号已注册")
    if sms_type == "FORGETPWD" and not exists:
        raise ApiError(E_ACCOUNT, "该手机号尚未注册")
    code = "%06d" % random.randint(0, 999999)
    SMS[mobile] = {"code": code, "type": sms_type, "time": time.time()}
    print("SMS %s %s" % (mobile, code), flush=True)
    return OK, "验证码已发送", {}


def register_and_login(p):
    """loginType 0: mobile + password; 1: mobile + SMS code (creates the member if new);
    2: register with SMS code, password and profile."""
    mobile, login_type = require(p, "mobile", "loginType")
    check_mobile(mobile)
    member = member_by_mobile(mobile)
    if login_type == "0":
        if member is None or member.get("pwd") != str(p.get("password") or ""):
            raise ApiError(E_ACCOUNT, "手机号或密码错误")
    else:
        take_sms(mobile, require(p, "smsCode")[0])
        if login_type == "2" and member is not None:
            raise ApiError(E_REGISTERED, "该手机号已注册")
        if member is None:
            member = {"id": str(max(int(m["id"]) for m in DB["members"]) + 1 if DB["members"] else 20001),
                      "mobile": mobile, "pwd": str(p.get("password") or ""),
                      "nickname": str(p.get("nickname") or "") or "用户" + mobile[-4:],
                      "realname": "", "sex": str(p.get("sex") or ""), "isCommunity": "0", "groupIds": "",
                      "memberFamilyId": "", "infoReviewStatus": "0", "reviewStatus": "0",
                      "invateCode": "", "grade": "1", "totalPoint": "0", "avatarFile": ""}
            member["invateCode"] = "LD" + member["id"]
            DB["members"].append(member)
            xmpp_account(member["id"], member["pwd"])
    token = uuid.uuid4().hex
    TOKENS[token] = member["id"]
    member["loginCnt"] = member.get("loginCnt", 0) + 1
    member["lastLoginTime"] = int(time.time() * 1000)
    # the IM account: the app sends md5(easemobLoginName) and easemobPwd to /user/login, which takes
    # md5(mobile) and md5(password); easemobPwd is also the XMPP password
    return OK, "登录成功", {"member": member_view(member, token), "easemobLoginName": member["mobile"],
                         "easemobPwd": hashlib.md5(member.get("pwd", "").encode()).hexdigest()}


def check_phone_number(p):
    mobile, = require(p, "mobile")
    check_mobile(mobile)
    return OK, "成功", {"isRegistered": "1" if member_by_mobile(mobile) else "0"}


def forget_pwd(p):
    mobile, password, code = require(p, "mobile", "password", "smsCode")
    member = member_by_mobile(mobile)
    if member is None:
        raise ApiError(E_ACCOUNT, "该手机号尚未注册")
    take_sms(mobile, code)
    member["pwd"] = password
    xmpp_account(member["id"], password)
    for t in [t for t, mid in TOKENS.items() if mid == member["id"]]:
        del TOKENS[t]
    return OK, "密码已重置", {}


def city(p):
    return OK, "成功", {"cityList": [c["name"] for c in DB["cities"] if c["open"]],
                      "openSoonCity": [c["name"] for c in DB["cities"] if not c["open"]]}


def city_community(p):
    city_id, = require(p, "cityId")
    return OK, "成功", {"communityList": [c for c in DB["communities"] if c["cityId"] == city_id]}


def version_tuple(v):
    return tuple(int(x) if x.isdigit() else 0 for x in str(v).split("."))


def check_update(p):
    version, platform = require(p, "version", "platform")
    latest = DB["versions"].get(platform)
    if latest is None:
        raise ApiError(E_PARAM, "不支持的平台")
    if version_tuple(version) >= version_tuple(latest["versionName"]):
        byforce = "U"
    else:
        byforce = "T" if version_tuple(version) < version_tuple(latest["minVersion"]) else "F"
    return OK, "成功", {"version": {"versionName": latest["versionName"], "byforceGlobal": byforce,
                                  "downUrl": file_url(latest["downFile"]), "remark": latest["remark"]}}


ROUTES = {
    "/ldd/member/getSysAdInfo": member_ad,
    "/ldd/member/sendSmsCode": send_sms_code,
    "/ldd/member/registerAndLogin": register_and_login,
    "/ldd/member/checkPhoneNumber": check_phone_number,
    "/ldd/member/forgetpwd": forget_pwd,
    "/ldd/member/city": city,
    "/ldd/member/cityCommunity": city_community,
    "/app/version/getVersionUpdate": check_update,
}


# The IM REST calls (Volley) answer {"resultCode": 1 | code, "resultMsg", "data"}: routes_im.py fills this.
IM_ROUTES = {}


# ---------------------------------------------------------------- HTTP

def placeholder_png(name):
    """A 16x16 PNG of one colour taken from the name: the art for the file names the answers hand out."""
    r, g, b = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    raw = b"".join(b"\x00" + bytes([r, g, b]) * 16 for _ in range(16))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def read_params(handler):
    url = urlsplit(handler.path)
    params = dict(parse_qsl(url.query, keep_blank_values=True))
    length = int(handler.headers.get("Content-Length") or 0)
    data = handler.rfile.read(length) if length else b""
    ctype = handler.headers.get("Content-Type") or ""
    if data and "json" in ctype:
        body = json.loads(data.decode("utf-8"))
        if isinstance(body, dict):
            params.update(body)
    elif data and "multipart/form-data" in ctype:
        msg = BytesParser(policy=HTTP).parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + data)
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            filename = part.get_filename()
            if filename:
                stored = "%s_%s" % (uuid.uuid4().hex[:8], os.path.basename(filename))
                FILES[stored] = part.get_payload(decode=True)
                params[name] = file_url(stored)
            else:
                params[name] = part.get_payload(decode=True).decode("utf-8")
    elif data:
        params.update(parse_qsl(data.decode("utf-8"), keep_blank_values=True))
    return url.path, params


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body, ctype="application/json;charset=utf-8"):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self):
        path, params = read_params(self)
        if path.startswith("/files/"):
            name = os.path.basename(path)
            if name in FILES:
                return self.send(200, FILES[name], "application/octet-stream")
            if name in NAMED:
                return self.send(200, placeholder_png(name), "image/png")
            return self.send(404, b"no such file", "text/plain")
        if path in IM_ROUTES:
            return self.answer_im(IM_ROUTES[path], params)
        route = ROUTES.get(path)
        if route is None:
            return self.send(404, json.dumps({"errorInfo": {"errorCode": 404, "errorMessage": "no such path"}}).encode())
        try:
            with LOCK:
                code, message, resp = route(params)
        except ApiError as e:
            code, message, resp = e.code, e.message, {}
        body = {"errorInfo": {"errorCode": code, "errorMessage": message}, "respInfo": resp}
        self.send(200, json.dumps(body, ensure_ascii=False).encode("utf-8"))

    def answer_im(self, route, params):
        try:
            with LOCK:
                code, message, data = route(params)
        except ApiError as e:
            code, message, data = e.code, e.message, None
        body = {"resultCode": code, "resultMsg": message, "data": data}
        self.send(200, json.dumps(body, ensure_ascii=False).encode("utf-8"))

    do_GET = do_POST = answer


def main():
    global BASE
    port = int(sys.argv[sys.argv.index("--port") + 1]) if "--port" in sys.argv else 0
    names = sorted(os.listdir(HERE))
    for name in names:
        if name.startswith("seed") and name.endswith(".json"):
            with open(os.path.join(HERE, name), encoding="utf-8") as f:
                DB.update(json.load(f))
    for name in os.listdir(os.path.join(HERE, "files")):
        with open(os.path.join(HERE, "files", name), "rb") as f:
            FILES[name] = f.read()
    sys.path.insert(0, HERE)
    for name in names:
        if name.startswith("routes_") and name.endswith(".py"):
            __import__(name[:-3])
    # the XMPP accounts of the IM users: the members and im_seed.json's users (a member's password wins)
    for uid, pwd in {u["userId"]: u["password"] for u in sys.modules["routes_im"].im_users()[::-1]}.items():
        xmpp_account(uid, pwd)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    BASE = "http://127.0.0.1:%d" % server.server_port
    print("PORT %d" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
