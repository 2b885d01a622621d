"""Paths of the sign-in, account and home address screens (issue 9): regions and communities, the member's
home address, password change, sign-out, third-party ids bound to members and the community search."""
from server import ROUTES, DB, OK, ApiError, require, member_by_token, member_by_mobile, E_PARAM, E_ACCOUNT

E_NOT_BOUND = 10007  # third-party id not bound to any member: the app offers to bind or register
UID_KEYS = ("wechatUid", "qqUid", "weiboUid")
_login = ROUTES["/ldd/member/registerAndLogin"]


def model(p):
    m = p.get("model")
    return m if isinstance(m, dict) else {}


def region_names():
    """districtId -> (province, city, district) names."""
    names = {}
    for prov in DB["regions"]:
        for city in prov["cities"]:
            for area in city["areas"]:
                names[area["key"]] = (prov["state"], city["city"], area["city"])
    return names


def community(cid):
    c = next((c for c in DB["addrCommunities"] if c["id"] == str(cid)), None)
    if c is None:
        raise ApiError(E_PARAM, "小区不存在")
    return c


def community_view(c):
    prov, city, district = region_names().get(c["districtId"], ("", "", ""))
    return {"id": c["id"], "communityName": c["communityName"], "districtName": district, "cityName": city,
            "streetName": c["streetName"], "addr": c["addr"], "addrLatitude": c["addrLatitude"],
            "addrLongitude": c["addrLongitude"], "mapUid": "C" + c["id"]}


def third_party_login(p):
    """loginType 3 signs in by a bound third-party id; bind 1 (with an SMS or password login) binds it."""
    uids = [(k, str(p.get(k) or "").strip()) for k in UID_KEYS if str(p.get(k) or "").strip()]
    if str(p.get("loginType")) == "3":
        if not uids:
            raise ApiError(E_PARAM, "缺少第三方帐号标识")
        bound = next((b for b in DB["thirdPartyIds"] if (b["kind"], b["uid"]) in uids), None)
        if bound is None:
            raise ApiError(E_NOT_BOUND, "该帐号尚未关联邻多多帐号")
        member = next(m for m in DB["members"] if m["id"] == bound["memberId"])
        p = dict(p, mobile=member["mobile"], loginType="0", password=member.get("pwd", ""))
    code, message, resp = _login(p)
    if str(p.get("bind")) == "1":
        mid = resp["member"]["id"]
        for kind, uid in uids:
            DB["thirdPartyIds"][:] = [b for b in DB["thirdPartyIds"] if (b["kind"], b["uid"]) != (kind, uid)]
            DB["thirdPartyIds"].append({"kind": kind, "uid": uid, "memberId": mid})
    return code, message, resp


def member_city(p):
    return OK, "成功", {"update": "T", "cityList": DB["regions"], "updateTime": "1",
                      "hotCity": [{"name": n} for n in DB["hotCities"]]}


def addr_community(p):
    district, = require(model(p), "districtId")
    found = [c for c in DB["addrCommunities"] if c["districtId"] == district]
    return OK, "成功", {"addrCommunityList": [{"id": c["id"], "communityName": c["communityName"]} for c in found],
                      "communityAddCntMsg": "" if found else "该区县还没有小区，可以添加您的小区"}


def add_community(p):
    m = model(p)
    district, name = require(m, "districtId", "communityName")
    if district not in region_names():
        raise ApiError(E_PARAM, "区县不存在")
    c = next((c for c in DB["addrCommunities"] if c["districtId"] == district and c["communityName"] == name), None)
    if c is None:
        c = {"id": str(max(int(x["id"]) for x in DB["addrCommunities"]) + 1), "districtId": district,
             "communityName": name, "streetName": "", "addr": "", "addrLatitude": "", "addrLongitude": "",
             "addrPrice": "0", "buildingUnits": []}
        DB["addrCommunities"].append(c)
    return OK, "成功", {"addrCommunity": {"id": c["id"], "communityName": c["communityName"]},
                      "buildingUnitList": c["buildingUnits"]}


def add_building_doorplate(p):
    member = member_by_token(p)
    m = model(p)
    cid, building, door = require(m, "communityId", "buildingNo", "doorplate")
    community(cid)
    DB["memberAddrs"][:] = [a for a in DB["memberAddrs"] if a["memberId"] != member["id"]]
    DB["memberAddrs"].append({"memberId": member["id"], "communityId": cid, "buildingNo": building,
                              "buildingUnit": str(m.get("buildingUnit") or ""), "doorplate": door})
    member["isCommunity"] = "1"
    return OK, "保存成功", {}


def addr_details(p):
    member = member_by_token(p)
    a = next((a for a in DB["memberAddrs"] if a["memberId"] == member["id"]), None)
    if a is None:
        raise ApiError(E_PARAM, "您还没有设置住址")
    c = community(a["communityId"])
    prov, city, district = region_names().get(c["districtId"], ("", "", ""))
    text = "".join(x for x in (prov, city if city != prov else "", district, c["communityName"],
                               a["buildingNo"] + "号楼", a["buildingUnit"], a["doorplate"] + "室"))
    return OK, "成功", {"memberAddrDetails": text, "addrPrice": c["addrPrice"]}


def search_community(p):
    m = model(p)
    city = str(m.get("cityName") or "").strip()
    word = str(m.get("keyWord") or "").strip()
    page, size = int(p.get("page") or 1), int(p.get("pageSize") or 20)
    if page < 1 or size < 1:
        raise ApiError(E_PARAM, "分页参数不正确")
    found = [community_view(c) for c in DB["addrCommunities"]]
    found = [c for c in found if (not city or c["cityName"] == city) and word in c["communityName"]]
    return OK, "成功", {"communityList": found[(page - 1) * size:page * size], "total": len(found)}


def modify_pwd(p):
    member = member_by_token(p)
    old, new = require(model(p), "pwd", "newPwd")
    if member.get("pwd") != old:
        raise ApiError(E_ACCOUNT, "原密码错误")
    member["pwd"] = new
    return OK, "密码修改成功", {}


ROUTES.update({
    "/ldd/member/registerAndLogin": third_party_login,
    "/ldd/personalinfo/membercity": member_city,
    "/ldd/personalinfo/memberaddrcommunity": addr_community,
    "/ldd/personalinfo/addcommunity": add_community,
    "/ldd/personalinfo/addbuildingdoorplate": add_building_doorplate,
    "/ldd/home/memberaddrdetails": addr_details,
    "/member/order/searchCommunityInfo": search_community,
    "/ldd/member/modifypwd": modify_pwd,
})
