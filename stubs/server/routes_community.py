"""Community tab paths: notices and their read count, the review state of the member's address, the job board (/api/jobs, /api/job) and the
house listings (rental, second-hand and their details). The job board and the listings are outside
sites that answer bare JSON, not the envelope: those handlers are in RAW and return (status, body)."""
import json
from urllib.parse import urlsplit

import server
from server import model_of, page_of, ROUTES, DB, OK, ApiError, E_PARAM, require, member_by_token, file_url

RAW = {}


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


# ---------------------------------------------------------------- services, the housekeeper, static settings

E_ADDRESS = 10205    # no home address on file
E_HOURS = 10304      # a booked-only item: the order waits for its service time
E_VENDOR = 10310     # the item is served by an outside merchant: the member confirms first


def static_html(p):
    v = dict(DB["staticHtml"])
    v["imActivityDefaultImage"] = file_url(v.pop("imActivityDefaultImageFile", ""))
    return OK, "成功", v


def service_item(item_id):
    for t in DB["serviceTypes"]:
        for item in t["itemList"]:
            if item["id"] == item_id:
                return t, item
    raise ApiError(E_PARAM, "服务不存在")


def new_servers(p):
    """The housekeeper's tabs: one per service type; the steward tab also shows the newest public notices
    and the news channels."""
    member_by_token(p)
    rows = [{"serverValue": t["serverTypeName"], "serverName": t["serverTypeName"], "vendorServerType": t["id"],
             "picPath": file_url(t["picFile"]), "checkedPicPath": file_url(t["checkedPicFile"])} for t in DB["serviceTypes"]]
    news = sorted((n for n in DB["notices"] if n["type"] == "PUBLIC"), key=lambda n: -n["createTime"])[:3]
    live = [t for c in DB.get("newsChannels", []) for t in c["types"]]  # the news channels (routes_news)
    return OK, "成功", {"servers": page_of(p, rows), "bizNotifyInfo": {"list": news}, "live": live}


def check_status(p):
    """May the member order this item now? 1 with the member's address and the item's price; the
    codes above otherwise."""
    member = member_by_token(p)
    item_id = str(model_of(p).get("vendorServerId") or "")
    _, item = service_item(item_id)
    addr = next((a for a in DB.get("memberAddrs", []) if a["memberId"] == member["id"]), None)
    if addr is None:
        raise ApiError(E_ADDRESS, "请先完善住址信息")
    community = next((c for c in DB["communities"] if c["id"] == addr["communityId"]), {})
    info = {"priceInfo": item["priceInfo"],
            "orderInfoList": [{"itemName": o["itemName"], "mobile": o["mobile"][:3] + "****" + o["mobile"][-4:]}
                              for o in DB.get("serviceOrders", []) if o["vendorServerId"] == item_id],
            "addrInfo": "%s号楼%s%s室" % (addr["buildingNo"], addr["buildingUnit"], addr["doorplate"]),
            "addrCommunityInfo": community.get("name", ""),
            "memberInfo": {"communityName": community.get("name", ""), "addrLongitude": str(community.get("lng", "")),
                           "addrLatitude": str(community.get("lat", ""))}}
    info["memberAddrDetails"] = info["addrCommunityInfo"] + info["addrInfo"]
    if item.get("serviceTime"):
        return E_HOURS, "该服务仅接受预约（服务时间%s），订单将在服务时间内处理" % item["serviceTime"], info
    if item.get("vendorNotice"):
        return E_VENDOR, item["vendorNotice"], info
    return OK, "可以下单", info


def member_all_status(p):
    """The review state of the member's home address: U none yet, T reviewed, W submitted and awaiting review."""
    member = member_by_token(p)
    addr = next((a for a in DB.get("memberAddrs", []) if a["memberId"] == member["id"] and a.get("doorplate")), None)
    return OK, "成功", {"addrStatus": "U" if addr is None else "T" if member.get("reviewStatus") == "1" else "W"}


ROUTES.update({
    "/ldd/shareCon/getMemberAllStatus": member_all_status,
    "/ldd/static/statichtml": static_html,
    "/community/newservers": new_servers,
    "/member/order/checkStatus": check_status,
})


def answer(handler, _answer=server.Handler.answer):
    path, params = server.read_params(handler) if urlsplit(handler.path).path in RAW else (None, None)
    if path is None:
        return _answer(handler)
    with server.LOCK:
        status, body = RAW[path](params)
    handler.send(status, json.dumps(body, ensure_ascii=False).encode("utf-8"))


server.Handler.do_GET = server.Handler.do_POST = answer
