# Stand-in for the app's servers (see shared/BACKEND.md): one process answers every host the app
# names, on 127.0.0.1 ports 80, 443 (https), 7000 and 8000, dispatching on the Host header and the
# path. Every answer is computed from the JSON files of the data folder given as the argument.
#
#   python3 stubs/backend/server.py [DATA_DIR]      (default stubs/data)

import json
import math
import os
import secrets
import ssl
import struct
import subprocess
import sys
import threading
import zlib
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
CERT_DIR = os.path.join(ROOT, "target", "backend")
HTTPS_HOSTS = ["service.example", "mobileapp.example", "maps.googleapis.com", "reports.example"]
PORTS = [80, 443, 7000, 8000]
DATE = "%Y-%m-%d %H:%M"

data_dir = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "stubs", "data")


def load(name):
    with open(os.path.join(data_dir, name + ".json"), encoding="utf-8") as f:
        return json.load(f)


def parse_date(text):
    # The points sync sends "yyyy-MM-dd HH:mm"; the companies request adds seconds.
    return datetime.strptime(text[:16], DATE)


def changed_since(items, last_update):
    since = parse_date(last_update)
    changed = [item for item in items if parse_date(item["updateTime"]) > since]
    newest = max([parse_date(item["updateTime"]) for item in changed], default=since)
    return changed, newest.strftime(DATE)


# ---- geometry ----

def haversine_km(a, b):
    lat1, lng1, lat2, lng2 = map(math.radians, (a[0], a[1], b[0], b[1]))
    h = math.sin((lat2 - lat1) / 2) ** 2 + math.cos(lat1) * math.cos(lat2) * math.sin((lng2 - lng1) / 2) ** 2
    return 2 * 6371.0 * math.asin(math.sqrt(h))


def encode_polyline(coords):
    # Google's encoded polyline algorithm, 1e-5 degrees.
    out = []
    last_lat = last_lng = 0
    for lat, lng in coords:
        ilat, ilng = int(round(lat * 1e5)), int(round(lng * 1e5))
        for delta in (ilat - last_lat, ilng - last_lng):
            value = ~(delta << 1) if delta < 0 else delta << 1
            while value >= 0x20:
                out.append(chr((0x20 | (value & 0x1f)) + 63))
                value >>= 5
            out.append(chr(value + 63))
        last_lat, last_lng = ilat, ilng
    return "".join(out)


def subdivide(a, b, max_km):
    # Straight segment from a to b as vertices no further apart than max_km (b excluded).
    n = max(1, int(math.ceil(haversine_km(a, b) / max_km)))
    return [(a[0] + (b[0] - a[0]) * i / n, a[1] + (b[1] - a[1]) * i / n) for i in range(n)]


def stops_between(origin, destination, corridor_km):
    # Type-1 points lying between the two ends, within corridor_km of the straight line, in
    # their order along it.
    k_lat = 110.57
    k_lng = 111.32 * math.cos(math.radians((origin[0] + destination[0]) / 2))
    dx, dy = (destination[1] - origin[1]) * k_lng, (destination[0] - origin[0]) * k_lat
    length2 = dx * dx + dy * dy
    stops = []
    for point in load("points"):
        if point["type"] != 1 or point["deleted"]:
            continue
        px, py = (point["longitude"] - origin[1]) * k_lng, (point["latitude"] - origin[0]) * k_lat
        t = (px * dx + py * dy) / length2
        off = math.hypot(px - t * dx, py - t * dy)
        if 0 < t < 1 and off <= corridor_km:
            stops.append((t, (point["latitude"], point["longitude"])))
    return [stop for t, stop in sorted(stops)]


def trip(legs, route):
    ways = []
    distance = 0.0
    for leg in legs:
        leg_km = sum(haversine_km(leg[i], leg[i + 1]) for i in range(len(leg) - 1))
        distance += leg_km
        traffic = next(t for t in route["traffic"] if leg_km >= t["minLegKm"])
        ways.append({"points": encode_polyline(leg), "trafficState": traffic["state"], "trafficColor": traffic["color"]})
    minutes = int(round(distance / route["speedKmh"] * 60))
    return {"Distance": route["distanceFormat"].format(km=int(round(distance))),
            "Duration": route["durationFormat"].format(h=minutes // 60, m=minutes % 60),
            "Way": ways}


def corridor(origin, destination):
    if origin is None or destination is None or origin == destination:
        return {"bounds": None, "trips": [], "wayBacks": []}
    route = load("route")
    stops = [origin] + stops_between(origin, destination, route["corridorKm"]) + [destination]
    legs = [subdivide(stops[i], stops[i + 1], route["maxLegKm"]) + [stops[i + 1]] for i in range(len(stops) - 1)]
    back = [list(reversed(leg)) for leg in reversed(legs)]
    vertices = [v for leg in legs for v in leg]
    return {"bounds": {"northeast": {"lat": max(v[0] for v in vertices), "lng": max(v[1] for v in vertices)},
                       "southwest": {"lat": min(v[0] for v in vertices), "lng": min(v[1] for v in vertices)}},
            "trips": [trip(legs, route)],
            "wayBacks": [trip(back, route)]}


def city_position(city_id):
    for city in load("cities"):
        if str(city["id"]) == city_id:
            return (city["latitude"], city["longitude"])
    return None


def lat_lng(text):
    lat, lng = text.split(",")
    return (float(lat), float(lng))


# ---- pictures ----

def png(width, height, color):
    rgb = bytes.fromhex(color.lstrip("#"))
    raw = (b"\x00" + rgb * width) * height

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def picture_list(point_id, kind):
    pictures = load("pictures").get(point_id, {})
    return ["/images/%s/%s/%d.png" % (kind, point_id, i + 1) for i in range(len(pictures.get(kind, [])))]


# ---- answers, by host and path ----

def telroto_sync(q):
    points, newest = changed_since([p for p in load("points") if str(p["type"]) == q["type"]], q["lastUpdate"])
    return {"updateTime": newest,
            "list": [{"id": p["id"], "latitude": p["latitude"], "longitude": p["longitude"],
                      "deleted": p["deleted"], "name": p["name"]} for p in points]}


def city_sync(q):
    cities, newest = changed_since(load("cities"), q["lastUpdate"])
    return {"updateTime": newest,
            "list": [{"id": c["id"], "name": c["name"], "latitude": c["latitude"], "longitude": c["longitude"]} for c in cities]}


def point_detail(q):
    point = next((p for p in load("points") if str(p["id"]) == q["id"]), {})
    details = load("details").get(q["id"], {})
    answer = {"latitude": point.get("latitude", 0), "longitude": point.get("longitude", 0), "name": point.get("name", "")}
    answer.update(details)
    answer["HasOnlinePic"] = len(picture_list(q["id"], "online")) > 0
    answer["HasGallery"] = len(picture_list(q["id"], "gallery")) > 0
    return answer


def point_weather(q):
    weather = load("weather").get(q["id"])
    if weather is None:
        return None
    answer = {k: v for k, v in weather.items() if k != "iconColor"}
    answer["IconURL"] = "http://app.harbor.example/images/weather/%s.png" % q["id"]
    return answer


def camera_info(kind):
    def answer(q):
        return {"images": picture_list(q["id"], kind), "date": load("pictures").get(q["id"], {}).get("date")}
    return answer


def check_for_update(q):
    version = load("version")
    current = int(q["CurrentVersion"])
    return {"NeedToUpdate": current < version["versionCode"], "ForceToUpdate": current < version["minVersionCode"],
            "MessageTitle": version["title"], "MessageDescription": version["description"],
            "AvailableVersionCode": version["versionCode"]}


def ports_sheet(q):
    return {"Sheet1": [{k: v for k, v in port.items() if k != "id"} for port in load("ports")]}


def companies(q):
    changed, newest = changed_since(load("companies"), q["lastUpdate"])
    return {"list": [{k: v for k, v in c.items() if k != "updateTime"} for c in changed]}


def persian_date(text):
    return tuple(int(part) for part in text.split("/"))


def customs_report(q):
    customs = load("customs")
    measures = customs["measures"]
    # The type is the position in the form's type spinner: 0 for every measure, n for measure n.
    chosen = [int(q["type"]) - 1] if 0 < int(q["type"]) <= len(measures) else range(len(measures))
    titles = {str(port["id"]): port["Title"] for port in load("ports")}

    def period(port_id, start, end):
        sums = [[0] * len(measures) for g in customs["groups"]]
        for record in customs["records"]:
            if str(record["port"]) == port_id and persian_date(start) <= persian_date(record["date"]) <= persian_date(end):
                for g, values in enumerate(record["values"]):
                    for m, value in enumerate(values):
                        sums[g][m] += value
        return {"Gomroki": {group: {measures[m]: sums[g][m] for m in chosen} for g, group in enumerate(customs["groups"])}}

    ports = [{"title": titles[port_id],
              "BaseDate": period(port_id, q["sbd"], q["ebd"]),
              "SecondDate": period(port_id, q["sd"], q["ed"])} for port_id in q["bids"].split(",") if port_id]
    return [{"report": {"basestartdate": q["sbd"], "baseenddate": q["ebd"], "secondstartdate": q["sd"], "secondenddate": q["ed"]},
             "ports": ports}]


def table_columns(table_id):
    return load("tariff_tables").get(table_id, {}).get("columns", [])


def table_rows(table_id):
    rows = []
    for row in load("tariff_tables").get(table_id, {}).get("rows", []):
        item = {"titlecolumn": row[0]}
        for i, value in enumerate(row[1:]):
            item["c%d" % (i + 1)] = value
        rows.append(item)
    return rows


def directions(q):
    origin, destination = lat_lng(q["origin"]), lat_lng(q["destination"])
    vertices = subdivide(origin, destination, load("route")["maxLegKm"]) + [destination]
    return {"status": "OK",
            "routes": [{"bounds": {"northeast": {"lat": max(v[0] for v in vertices), "lng": max(v[1] for v in vertices)},
                                   "southwest": {"lat": min(v[0] for v in vertices), "lng": min(v[1] for v in vertices)}},
                        "overview_polyline": {"points": encode_polyline(vertices)}}]}


GETS = {
    ("service.example", "/api/Telroto"): telroto_sync,
    ("service.example", "/api/Corridor"): lambda q: corridor(city_position(q["origion_CityID"]), city_position(q["destination_CityID"])),
    ("service.example", "/api/Corridor2"): lambda q: corridor(lat_lng(q["origion"]), city_position(q["destination_CityID"])),
    ("service.example", "/api/City"): city_sync,
    ("app.harbor.example", "/api/Telroto"): point_detail,
    ("app.harbor.example", "/api/Weather"): point_weather,
    ("app.harbor.example", "/api/OnlinePic"): camera_info("online"),
    ("app.harbor.example", "/api/Gallery"): camera_info("gallery"),
    ("mobileapp.example", "/api/CheckForUpdate"): check_for_update,
    ("mobileapp.example", "/api/Token"): lambda q: [secrets.token_urlsafe(24)],
    ("images.141.ir", "/bandar.txt"): ports_sheet,
    ("api.example", "/api/Company"): companies,
    ("images.example", "/data.txt"): lambda q: {"Sheet": load("terms")},
    ("reports.example", "/api/report/ChartGomroki"): customs_report,
    ("maps.googleapis.com", "/maps/api/directions/json"): directions,
}

# Requests whose last path segment is the id.
ID_GETS = {
    ("tables.example", "/api/table/gtt/"): table_columns,
    ("tables.example", "/api/table/GetTableData/"): table_rows,
}

POSTS = {
    ("mobileapp.example", "/api/RegisterGCM"): lambda body: {"registered": True, "deviceId": body.get("deviceId")},
    ("reports.example", "/api/UserReport2"): lambda body: {"received": True, "type": body.get("type")},
}


def image(host, path):
    parts = path.strip("/").split("/")
    if host == "app.harbor.example" and parts[:2] == ["images", "weather"]:
        weather = load("weather").get(parts[2][:-4])
        return weather and png(64, 64, weather["iconColor"])
    if host == "app.harbor.example" and parts[0] == "images" and len(parts) == 4:
        colors = load("pictures").get(parts[2], {}).get(parts[1], [])
        index = int(parts[3][:-4]) - 1
        return png(320, 240, colors[index]) if 0 <= index < len(colors) else None
    if host == "tariff-images.example" and parts[:2] == ["Download", "tariff"]:
        pages = load("tariff_pages")
        page = int(parts[2][len("Page_"):-len(".jpg")])
        return png(pages["width"], pages["height"], pages["colors"][(page - 1) % len(pages["colors"])]) if 1 <= page <= pages["count"] else None
    return None


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def target(self):
        url = urlsplit(self.path)
        host = self.headers.get("Host", "").split(":")[0]
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        return host, url.path, query

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, status, value):
        self.send(status, json.dumps(value).encode("ascii"), "application/json; charset=utf-8")

    def answer(self, compute):
        try:
            status, value = compute()
        except Exception as e:
            self.log_error("%r", e)
            status, value = 500, {"Message": "error: %r" % e}
        if isinstance(value, bytes):
            self.send(status, value, "image/png")
        else:
            self.send_json(status, value)

    def do_GET(self):
        host, path, query = self.target()

        def compute():
            if (host, path) in GETS:
                return 200, GETS[(host, path)](query)
            head, sep, last = path.rpartition("/")
            if (host, head + sep) in ID_GETS:
                return 200, ID_GETS[(host, head + sep)](last)
            picture = image(host, path)
            return (200, picture) if picture else (404, {"Message": "not found"})
        self.answer(compute)

    def do_POST(self):
        host, path, query = self.target()
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))

        def compute():
            if (host, path) in POSTS:
                return 200, POSTS[(host, path)](json.loads(body or b"{}"))
            return 404, {"Message": "not found"}
        self.answer(compute)


def make_certificate():
    # Self-signed certificate for the https hosts and a PKCS12 trust store holding it, made once.
    os.makedirs(CERT_DIR, exist_ok=True)
    cert, key = os.path.join(CERT_DIR, "cert.pem"), os.path.join(CERT_DIR, "key.pem")
    store = os.path.join(CERT_DIR, "truststore.p12")
    if not os.path.exists(cert):
        subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "3650",
                        "-subj", "/CN=backend", "-addext", "subjectAltName=" + ",".join("DNS:" + h for h in HTTPS_HOSTS),
                        "-keyout", key, "-out", cert], check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
        if os.path.exists(store):
            os.remove(store)
    if not os.path.exists(store):
        subprocess.run(["keytool", "-importcert", "-noprompt", "-storetype", "PKCS12", "-alias", "backend",
                        "-file", cert, "-keystore", store, "-storepass", "changeit"], check=True, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return cert, key


def main():
    cert, key = make_certificate()
    servers = []
    for port in PORTS:
        server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
        if port == 443:
            context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
            context.load_cert_chain(cert, key)
            server.socket = context.wrap_socket(server.socket, server_side=True)
        servers.append(server)
    print("backend: serving %s on 127.0.0.1 ports %s" % (data_dir, PORTS), flush=True)
    threads = [threading.Thread(target=s.serve_forever) for s in servers]
    for t in threads:
        t.start()
    for t in threads:
        t.join()


if __name__ == "__main__":
    main()
