#!/usr/bin/env python3
"""Stand-in for the account and membership server the account module talks to (sign-in and billing are not
rebuilt). It keeps, in memory, the accounts it is given (--account phone:password) and those made through it,
issues SMS codes (printed to its log instead of being sent), and answers sign-in, user info, phone binding,
member state, the product list, orders (always left unpaid) and the version check.

Requests come as the module's ServerV2API sends them: POST bodies {"enData": <base64url of the JSON fields>}
and GET queries ?enData=<base64url>; the token header names the signed-in account. Answers are
{"code": 0 | error, "msg": text, "data": ...}; code 2201 means the account must bind a phone first.

Usage: account_server.py [--port N] [--account PHONE:PASSWORD]... [--products FILE.json] [--version FILE.json]
"""
import argparse
import base64
import json
import os
import random
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DEFAULT_PRODUCTS = [
    {"pid": "1001", "subject": "连续包月", "title": "¥18", "subTitle": "次月续费¥18", "supDesc": "首月特惠",
     "desc": "自动续费，可随时取消", "price": 18.0, "productType": 1201, "payType": 1, "sub": True},
    {"pid": "1002", "subject": "年度会员", "title": "¥98", "subTitle": "每天不到3毛", "supDesc": "",
     "desc": "一年内畅享全部变声", "price": 98.0, "productType": 1001, "payType": 1, "sub": False},
    {"pid": "1003", "subject": "永久会员", "title": "¥198", "subTitle": "一次购买永久使用", "supDesc": "推荐",
     "desc": "永久畅享全部变声", "price": 198.0, "productType": 1101, "payType": 1, "sub": False},
]


class Store:
    def __init__(self):
        self.lock = threading.Lock()
        self.accounts = {}   # uid -> account dict
        self.tokens = {}     # token -> uid
        self.codes = {}      # phone -> code
        self.orders = {}
        self.next_uid = 10001
        self.products = DEFAULT_PRODUCTS
        self.version = None

    def add(self, phone=None, password=None, vendor=None):
        uid = str(self.next_uid)
        self.next_uid += 1
        name = "用户" + (phone[-4:] if phone else uid)
        acc = {"uid": uid, "name": name, "phone": phone, "password": password, "vendor": vendor, "vip": False}
        self.accounts[uid] = acc
        return acc

    def by_phone(self, phone):
        return next((a for a in self.accounts.values() if a["phone"] == phone), None)

    def by_vendor(self, vendor):
        return next((a for a in self.accounts.values() if a["vendor"] == vendor), None)

    def login(self, acc):
        token = secrets.token_hex(16)
        self.tokens[token] = acc["uid"]
        return {"token": token, "user": user_json(acc)}

    def check_code(self, phone, code):
        return phone and code and self.codes.get(phone) == code


def user_json(acc):
    return {"uid": acc["uid"], "name": acc["name"], "phone": acc["phone"], "vip": acc["vip"]}


STORE = Store()


def log(text):
    print(text, flush=True)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        log("request " + (fmt % args))

    def params(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        body = {}
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            raw = self.rfile.read(length).decode("utf-8")
            try:
                body = json.loads(raw)
            except ValueError:
                body = {k: v[0] for k, v in parse_qs(raw).items()}
        enc = body.get("enData") or query.get("enData")
        if enc:
            decoded = base64.urlsafe_b64decode(enc + "=" * (-len(enc) % 4)).decode("utf-8")
            return url.path, json.loads(decoded)
        merged = dict(query)
        merged.update(body)
        return url.path, merged

    def answer(self, code=0, msg="ok", data=None):
        out = json.dumps({"code": code, "msg": msg, "data": data}, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)

    def current(self):
        uid = STORE.tokens.get(self.headers.get("token") or "")
        return STORE.accounts.get(uid) if uid else None

    def do_GET(self):
        self.route()

    def do_POST(self):
        self.route()

    def route(self):
        path, p = self.params()
        handler = ROUTES.get(path.strip("/"))
        if handler is None:
            self.answer(404, "no such endpoint: " + path)
            return
        with STORE.lock:
            handler(self, p)


def send_code(h, p):
    phone = p.get("phone", "")
    code = "%06d" % random.randint(0, 999999)
    STORE.codes[phone] = code
    log("SMS code for %s: %s" % (phone, code))
    h.answer(0, "验证码已发送")


def register(h, p):
    phone = p.get("phone")
    if not STORE.check_code(phone, p.get("code")):
        return h.answer(1002, "验证码错误")
    if STORE.by_phone(phone):
        return h.answer(1003, "该手机号已注册")
    h.answer(0, "注册成功", STORE.login(STORE.add(phone=phone)))


def login_by_password(h, p):
    acc = STORE.by_phone(p.get("phone"))
    if acc is None or not acc["password"] or acc["password"] != p.get("password"):
        return h.answer(1004, "手机号或密码错误")
    h.answer(0, "登录成功", STORE.login(acc))


def login_by_code(h, p):
    phone = p.get("phone")
    if not STORE.check_code(phone, p.get("code")):
        return h.answer(1002, "验证码错误")
    acc = STORE.by_phone(phone) or STORE.add(phone=phone)
    h.answer(0, "登录成功", STORE.login(acc))


def reset_password(h, p):
    phone = p.get("phone")
    acc = STORE.by_phone(phone)
    if not STORE.check_code(phone, p.get("code")):
        return h.answer(1002, "验证码错误")
    if acc is None:
        return h.answer(1005, "该手机号未注册")
    acc["password"] = p.get("password")
    h.answer(0, "密码已重置")


def fast_login(h, p):
    vendor = p.get("authCode", "")
    if not vendor.startswith("vendor:"):
        return h.answer(1006, "授权失败")
    acc = STORE.by_vendor(vendor) or STORE.add(vendor=vendor)
    if not acc["phone"]:
        return h.answer(2201, "请绑定手机号", STORE.login(acc))
    h.answer(0, "登录成功", STORE.login(acc))


def one_key_login(h, p):
    token = p.get("token", "")
    if not token.startswith("numberauth:"):
        return h.answer(1006, "本机号码认证失败")
    phone = token.split(":", 1)[1]
    acc = STORE.by_phone(phone)
    signed_in = h.current()
    if acc is None and signed_in is not None and not signed_in["phone"]:
        # One-key binding: a signed-in account without a phone (a vendor sign-in) gets this number.
        signed_in["phone"] = phone
        acc = signed_in
    acc = acc or STORE.add(phone=phone)
    h.answer(0, "登录成功", STORE.login(acc))


def need_user(fn):
    def wrapped(h, p):
        acc = h.current()
        if acc is None:
            return h.answer(401, "请先登录")
        fn(h, p, acc)
    return wrapped


@need_user
def user_info(h, p, acc):
    h.answer(0, "ok", user_json(acc))


@need_user
def vip_state(h, p, acc):
    h.answer(0, "ok", {"vip": acc["vip"], "expire": None})


@need_user
def bind_phone(h, p, acc):
    phone = p.get("phone")
    if not STORE.check_code(phone, p.get("code")):
        return h.answer(1002, "验证码错误")
    other = STORE.by_phone(phone)
    if other is not None and other is not acc:
        return h.answer(1003, "该手机号已绑定其他账号")
    acc["phone"] = phone
    h.answer(0, "绑定成功", {"token": h.headers.get("token"), "user": user_json(acc)})


@need_user
def change_phone(h, p, acc):
    phone = p.get("phone")
    if not STORE.check_code(phone, p.get("code")):
        return h.answer(1002, "验证码错误")
    if STORE.by_phone(phone) is not None:
        return h.answer(1003, "该手机号已绑定其他账号")
    acc["phone"] = phone
    h.answer(0, "手机号已更换", {"token": h.headers.get("token"), "user": user_json(acc)})


def logout(h, p):
    STORE.tokens.pop(h.headers.get("token") or "", None)
    h.answer(0, "已退出登录")


@need_user
def unregister(h, p, acc):
    del STORE.accounts[acc["uid"]]
    for t in [t for t, u in STORE.tokens.items() if u == acc["uid"]]:
        del STORE.tokens[t]
    h.answer(0, "账号已注销")


def products(h, p):
    h.answer(0, "ok", STORE.products)


def create_order(h, p):
    order_no = "O%d%04d" % (int(time.time()), len(STORE.orders))
    acc = h.current()
    STORE.orders[order_no] = {"orderNo": order_no, "productId": p.get("productId"), "payMethod": p.get("payMethod"),
                              "uid": acc["uid"] if acc else None, "state": "unpaid"}
    log("order %s for product %s: unpaid" % (order_no, p.get("productId")))
    h.answer(0, "ok", STORE.orders[order_no])


def restore_vip(h, p):
    acc = h.current()
    h.answer(0, "ok", {"vip": bool(acc and acc["vip"]), "expire": None})


def check_version(h, p):
    # The file is read at each check (a missing file: no new version), so the answer can change while running.
    v = json.load(open(STORE.version, encoding="utf-8")) if STORE.version and os.path.exists(STORE.version) else None
    current = int(p.get("versionCode", "0") or 0)
    h.answer(0, "ok", v if v and int(v.get("versionCode", 0)) > current else None)


def device_register(h, p):
    h.answer(0, "ok")


ROUTES = {
    "auth/sendCode": send_code, "auth/register": register, "auth/loginByPassword": login_by_password,
    "auth/loginByCode": login_by_code, "auth/resetPassword": reset_password, "auth/fastLogin": fast_login,
    "auth/oneKeyLogin": one_key_login, "user/info": user_info, "user/vip": vip_state, "user/bindPhone": bind_phone,
    "user/changePhone": change_phone, "user/logout": logout, "user/unregister": unregister,
    "common/products": products, "common/createOrder": create_order, "common/restoreVip": restore_vip,
    "common/checkVersion": check_version, "device/register": device_register,
}


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=18766)
    ap.add_argument("--account", action="append", default=[])
    ap.add_argument("--products")
    ap.add_argument("--version")
    args = ap.parse_args()
    for spec in args.account:
        phone, _, password = spec.partition(":")
        STORE.add(phone=phone, password=password or None)
    if args.products:
        STORE.products = json.load(open(args.products, encoding="utf-8"))
    if args.version:
        STORE.version = args.version
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    log("account server listening on %d" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
