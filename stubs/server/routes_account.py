"""Paths of the sign-in, account and home address screens: regions, districts and communities
(listed, searched, added), the member's community and home address, invite code, password change,
community switch, sign-out, and third-party ids bound to members (loginType 3 signs in by one; bind 1 binds it)."""
from server import (model_of, page_of, ROUTES, DB, OK, ApiError, require, member_by_token, member_view, file_url, TOKENS,
                    E_PARAM, E_ACCOUNT, xmpp_account)
import server

E_NOT_BOUND = 10007  # third-party id not bound to any member: the app offers to bind or register
UID_KEYS = ("wechatUid", "qqUid", "weiboUid")
_login = ROUTES["/ldd/member/registerAndLogin"]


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
    district, = require(model_of(p), "districtId")
    found = [c for c in DB["addrCommunities"] if c["districtId"] == district]
    units = sorted({u for c in found for u in c["buildingUnits"]}) or DB["defaultBuildingUnits"]
    return OK, "成功", {"addrCommunityList": [{"id": c["id"], "communityName": c["communityName"]} for c in found],
                      "buildingUnitList": units,
                      "communityAddCntMsg": "" if found else "该区县还没有小区，可以添加您的小区"}


def add_community(p):
    m = model_of(p)
    district, name = require(m, "districtId", "communityName")
    if district not in region_names():
        raise ApiError(E_PARAM, "区县不存在")
    c = next((c for c in DB["addrCommunities"] if c["districtId"] == district and c["communityName"] == name), None)
    if c is None:
        c = {"id": str(max(int(x["id"]) for x in DB["addrCommunities"]) + 1), "districtId": district,
             "communityName": name, "streetName": "", "addr": "", "addrLatitude": "", "addrLongitude": "",
             "addrPrice": "0", "buildingUnits": list(DB["defaultBuildingUnits"])}
        DB["addrCommunities"].append(c)
    return OK, "成功", {"addrCommunity": {"id": c["id"], "communityName": c["communityName"]},
                      "buildingUnitList": c["buildingUnits"]}


def add_building_doorplate(p):
    member = member_by_token(p)
    m = model_of(p)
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
    m = model_of(p)
    city = str(m.get("cityName") or "").strip()
    word = str(m.get("keyWord") or "").strip()
    found = [community_view(c) for c in DB["addrCommunities"]]
    found = [c for c in found if (not city or c["cityName"] == city) and word in c["communityName"]]
    return OK, "成功", {"communityList": page_of(p, found, 20), "total": len(found)}


def modify_pwd(p):
    member = member_by_token(p)
    new, = require(model_of(p), "newPwd")
    # a member who signed up by SMS code has no password yet: the app then sends none
    if member.get("pwd", "") != str(model_of(p).get("pwd") or ""):
        raise ApiError(E_ACCOUNT, "原密码错误")
    member["pwd"] = new
    xmpp_account(member["id"], new)
    return OK, "密码修改成功", {}


def city_districts(city_name):
    for prov in DB["regions"]:
        for city in prov["cities"]:
            if city["city"] == city_name:
                return city["areas"]
    return []


def district_by_name(city_name, name):
    return next((a for a in city_districts(city_name) if a["city"] == name), None)


def addr_district(p):
    """The districts of a city; citycStatus T when the service is open there."""
    city, = require(model_of(p), "cityName")
    member_by_token(p)
    areas = city_districts(city)
    is_open = any(c["name"] == city and c["open"] for c in DB["cities"])
    return OK, "成功", {"cityList": [a["city"] for a in areas], "citycStatus": "T" if is_open else "F",
                      "districtCodes": ",".join(a["key"] for a in areas)}


def addr_init(p):
    """The member's registered address (if any) and the building / unit choices of its community."""
    member = member_by_token(p)
    a = next((a for a in DB["memberAddrs"] if a["memberId"] == member["id"]), None)
    resp = {"memberAddrChangeMsg": "住址变更后需重新审核", "memberAddrSaveMsg": "住址提交后将由物业审核",
            "buildingUnitList": [], "buildingUnit2ndList": []}
    if a is not None:
        c = community_view(community(a["communityId"]))
        resp["memberAddr"] = {"id": a["communityId"], "cityName": c["cityName"], "districtName": c["districtName"],
                              "communityName": c["communityName"], "addr": c["addr"],
                              "addrLatitude": c["addrLatitude"], "addrLongitude": c["addrLongitude"],
                              "bulidingNo": a["buildingNo"], "buildingUnit": a["buildingUnit"],
                              "doorplateNo": a["doorplate"]}
        resp["buildingUnitList"] = community(a["communityId"])["buildingUnits"]
        resp["buildingUnit2ndList"] = community(a["communityId"])["buildingUnits"]
    return OK, "成功", resp


def find_or_add_community(m):
    """The community a registration names: by mapUid when picked from the list, else by name in the district."""
    uid = str(m.get("mapUid") or "")
    if uid.startswith("C"):
        return community(uid[1:])
    city, district, name = require(m, "cityName", "districtName", "communityName")
    area = district_by_name(city, district)
    if area is None:
        raise ApiError(E_PARAM, "请先选择区县")
    found = next((c for c in DB["addrCommunities"] if c["districtId"] == area["key"] and c["communityName"] == name), None)
    if found is None:
        found = {"id": str(max(int(x["id"]) for x in DB["addrCommunities"]) + 1), "districtId": area["key"],
                 "communityName": name, "streetName": str(m.get("streetName") or ""), "addr": str(m.get("addr") or ""),
                 "addrLatitude": str(m.get("addrLatitude") or ""), "addrLongitude": str(m.get("addrLongitude") or ""),
                 "addrPrice": "0", "buildingUnits": list(DB["defaultBuildingUnits"])}
        DB["addrCommunities"].append(found)
    return found


def reg_member_community(p):
    """The member joins a community (CompleteAddressActivity): the community is stored, the member answered."""
    member = member_by_token(p)
    c = find_or_add_community(model_of(p))
    old = next((a for a in DB["memberAddrs"] if a["memberId"] == member["id"]), {})
    DB["memberAddrs"][:] = [a for a in DB["memberAddrs"] if a["memberId"] != member["id"]]
    DB["memberAddrs"].append({"memberId": member["id"], "communityId": c["id"], "buildingNo": old.get("buildingNo", ""),
                              "buildingUnit": old.get("buildingUnit", ""), "doorplate": old.get("doorplate", "")})
    member["isCommunity"] = "1"
    return OK, "保存成功", {"member": member_view(member, str(p.get("token")))}


def reg_addr(p):
    """The member's full address (CompleteInformation3Activity): community, building, unit and door; reviewed later."""
    member = member_by_token(p)
    m = model_of(p)
    building, door = require(m, "buildingNo", "doorplate")
    c = find_or_add_community(m)
    DB["memberAddrs"][:] = [a for a in DB["memberAddrs"] if a["memberId"] != member["id"]]
    DB["memberAddrs"].append({"memberId": member["id"], "communityId": c["id"], "buildingNo": building,
                              "buildingUnit": str(m.get("buildingUnit") or ""), "doorplate": door})
    member.update(isCommunity="1", infoReviewStatus="0")
    return OK, "提交成功，请等待审核", {"member": member_view(member, str(p.get("token")))}


def addr_community_update(p):
    """The member's home address moves to another community (the precise one of a plate, or another of the
    district for a rejected one); building, unit and door stay."""
    member = member_by_token(p)
    c = community(require(model_of(p), "communityId")[0])
    a = next((a for a in DB["memberAddrs"] if a["memberId"] == member["id"]), None)
    if a is None:
        raise ApiError(E_PARAM, "您还没有设置住址")
    a["communityId"] = c["id"]
    return OK, "切换成功", {}


def invate_code(p):
    member = member_by_token(p)
    return OK, "成功", {"toRegisterUrl": "%s/register?invateCode=%s" % (server.BASE, member["invateCode"]),
                      "title": "邀请您加入社区", "subTitle": member["nickname"] + "邀请您一起做邻居",
                      "loginName": member["mobile"], "nickname": member["nickname"],
                      "avatarPath": file_url(member.get("avatarFile")), "invateCode": member["invateCode"]}


def login_out(p):
    member = member_by_token(p)
    TOKENS.pop(str(p.get("token")), None)
    return OK, "已退出登录", {"id": member["id"]}


ROUTES.update({
    "/ldd/member/registerAndLogin": third_party_login,
    "/ldd/personalinfo/membercity": member_city,
    "/ldd/personalinfo/memberaddrcommunity": addr_community,
    "/ldd/personalinfo/addcommunity": add_community,
    "/ldd/personalinfo/addbuildingdoorplate": add_building_doorplate,
    "/ldd/home/memberaddrdetails": addr_details,
    "/member/order/searchCommunityInfo": search_community,
    "/ldd/member/modifypwd": modify_pwd,
    "/ldd/personalinfo/memberaddrdistrict": addr_district,
    "/ldd/personalinfo/memberaddrinit": addr_init,
    "/ldd/member/regMemberCommunity": reg_member_community,
    "/ldd/member/regAddr": reg_addr,
    "/ldd/member/addrCommunityUpdate": addr_community_update,
    "/ldd/member/getInvateCode": invate_code,
    "/ldd/member/loginOut": login_out,
})
