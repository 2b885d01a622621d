"""Community tab paths: notices and their read count, the job board (/api/jobs, /api/job) and the
house listings (rental, second-hand and their details). The job board and the listings are outside
sites that answer bare JSON, not the envelope: those handlers are in RAW and return (status, body)."""
import json
from urllib.parse import urlsplit

import server
from server import ROUTES, DB, OK, ApiError, E_PARAM, require, member_by_token, file_url

RAW = {}


def page_of(p, rows):
    page = max(int(p.get("page") or 1), 1)
    size = max(int(p.get("pageSize") or 10), 1)
    return rows[(page - 1) * size:page * size]


def model_of(p):
    m = p.get("model") or {}
    return m if isinstance(m, dict) else json.loads(m)


# ---------------------------------------------------------------- notices

def notify_list(p):
    """type PROPERTY, GOV, SOCIETY_SERVICE, GOMMONWEAL; none: the public notices."""
    member_by_token(p)
    kind = str(model_of(p).get("type") or "PUBLIC")
    rows = sorted((n for n in DB["notices"] if n["type"] == kind), key=lambda n: -n["createTime"])
    return OK, "成功", {"bizNotifyInfo": {"total": len(rows), "list": page_of(p, rows)}}


def notify_read(p):
    nid, = require(p, "id")
    notice = next((n for n in DB["notices"] if n["id"] == nid), None)
    if notice is None:
        raise ApiError(E_PARAM, "通知不存在")
    notice["readCnt"] = str(int(notice["readCnt"]) + 1)
    return OK, "成功", {"readCnt": notice["readCnt"]}


# ---------------------------------------------------------------- job board (bare JSON; 404 when none)

def jobs(p):
    word = str(p.get("job") or "").strip()
    rows = [j for j in DB["jobs"] if word in j["job"] or word in j["company"]]
    rows = page_of(p, sorted(rows, key=lambda j: j["date"], reverse=True))
    return (200, rows) if rows else (404, [])


def job(p):
    rows = [j for j in DB["jobs"] if str(j["id"]) == str(p.get("id") or "")]
    return (200, rows) if rows else (404, [])


# ---------------------------------------------------------------- house listings (bare JSON {"data": ...})

RENT_PRICE = [None, (0, 500), (500, 1000), (1000, 2000), (2000, 3000), (3000, 5000), (5000, 8000), (8000, 10 ** 9)]
SALE_PRICE = [None, (0, 50), (50, 80), (80, 100), (100, 120), (120, 150), (150, 200), (200, 300), (300, 10 ** 9)]
SIZE = [None, (0, 50), (50, 70), (70, 90), (90, 130), (130, 150), (150, 200), (200, 300), (300, 10 ** 9)]
LEASE = {"1": "出售", "2": "出租"}


def within(bounds, code, value):
    b = bounds[int(code)] if 0 < int(code) < len(bounds) else None
    return b is None or b[0] <= float(value) < b[1]


def house_view(h):
    v = {k: h[k] for k in h if k not in ("areaId", "thumbFile", "ptype")}
    v["thumb"] = file_url(h.get("thumbFile"))
    return v


def rooms(code, shi):
    """model: rooms, 6 for more than five."""
    return code == "0" or (int(shi) > 5 if code == "6" else shi == code)


def houses(p, kind, price_bounds):
    """Rental: matter is a size bracket, zlfs 1 sale / 2 lease. Second-hand: matter is the property
    type code, model the rooms."""
    word = str(p.get("keyword") or "").strip()
    matter = str(p.get("matter") or "0")
    rows = [h for h in DB["houses"] if h["kind"] == kind
            and (str(p.get("area") or "0") == "0" or h["areaId"] == str(p["area"]))
            and within(price_bounds, p.get("price") or 0, h["zj"])
            and (within(SIZE, matter, h["mj"]) if kind == "rent" else matter in ("0", h["ptype"]))
            and (str(p.get("zlfs") or "0") == "0" or h["zlfs"] == LEASE.get(str(p["zlfs"])))
            and rooms(str(p.get("model") or "0"), h["shi"])
            and (word in h["subject"] or word in h["lpmc"])]
    return 200, {"data": [house_view(h) for h in page_of(p, rows)]}


def house_detail(p, kind):
    h = next((h for h in DB["houses"] if h["kind"] == kind and h["aid"] == str(p.get("aid") or "")), None)
    return (200, {"data": house_view(h)}) if h else (404, {"data": None})


RAW.update({
    "/api/jobs": jobs,
    "/api/job": job,
    "/json/member/chuzulist.json.php": lambda p: houses(p, "rent", RENT_PRICE),
    "/json/app/secondlist.json.php": lambda p: houses(p, "sale", SALE_PRICE),
    "/json/member/chuzuview.json.php": lambda p: house_detail(p, "rent"),
    "/json/app/secondview.json.php": lambda p: house_detail(p, "sale"),
})

ROUTES.update({
    "/notify/notifyList": notify_list,
    "/notify/notifyReadCnt": notify_read,
})


def answer(handler, _answer=server.Handler.answer):
    path, params = server.read_params(handler) if urlsplit(handler.path).path in RAW else (None, None)
    if path is None:
        return _answer(handler)
    with server.LOCK:
        status, body = RAW[path](params)
    handler.send(status, json.dumps(body, ensure_ascii=False).encode("utf-8"))


server.Handler.do_GET = server.Handler.do_POST = answer
