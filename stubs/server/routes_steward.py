"""Paths of the home-service screens (issue 14): the member's service addresses (added, changed, deleted
through one path by opeType, and listed with whether another may be added)."""
from server import ROUTES, DB, OK, ApiError, member_by_token, E_PARAM

MAX_ADDRS = 5
FIELDS = ("label", "cityName", "addr", "addrLongitude", "addrLatitude", "buildingNo", "buildingUnitName",
          "buildingUnit", "doorplate")


def model(p):
    m = p.get("model")
    return m if isinstance(m, dict) else {}


def push_order_addr(p):
    member = member_by_token(p)
    m = model(p)
    addrs = DB.setdefault("pushOrderAddrs", [])
    mine = [a for a in addrs if a["memberId"] == member["id"]]
    op = str(m.get("opeType") or "")
    if op in ("UPDATE", "DELETE"):
        a = next((a for a in mine if a["id"] == str(m.get("id"))), None)
        if a is None:
            raise ApiError(E_PARAM, "服务地址不存在")
        if op == "DELETE":
            addrs.remove(a)
            return OK, "删除成功", {}
    elif op == "ADD":
        if len(mine) >= MAX_ADDRS:
            raise ApiError(E_PARAM, "最多添加%d个服务地址" % MAX_ADDRS)
        a = {"id": str(max([9000] + [int(x["id"]) for x in addrs]) + 1), "memberId": member["id"]}
    else:
        raise ApiError(E_PARAM, "opeType 不正确")
    if not str(m.get("buildingNo") or "").strip() or not str(m.get("doorplate") or "").strip():
        raise ApiError(E_PARAM, "请输入楼栋号和门牌号")
    a.update({k: str(m.get(k) or "") for k in FIELDS}, communityName=str(m.get("addrName") or ""))
    if op == "ADD":
        addrs.append(a)
    return OK, "保存成功", {}


def search_push_order_addr(p):
    member = member_by_token(p)
    mine = [a for a in DB.get("pushOrderAddrs", []) if a["memberId"] == member["id"]]
    n, size = int(p.get("page") or 1), int(p.get("pageSize") or 10)
    if n < 1 or size < 1:
        raise ApiError(E_PARAM, "分页参数不正确")
    return OK, "成功", {"list": [{k: v for k, v in a.items() if k != "memberId"} for a in mine[(n - 1) * size:n * size]],
                      "ableAdd": len(mine) < MAX_ADDRS}


ROUTES.update({
    "/member/order/addPushOrderAddr": push_order_addr,
    "/member/order/searchPushOrderAddr": search_push_order_addr,
})
