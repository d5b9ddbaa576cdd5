#!/usr/bin/env python3
"""Writes the plain placeholder art the code names: one solid square each, as a small PNG.
An icon's selected twin gets another colour. Run from the project root; it draws and fetches nothing."""
import colorsys, os, re, struct, zlib

def png(path, rgb, size):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    row = b"\x00" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))

def hue(i, n, light=0.5):
    return [int(c * 255) for c in colorsys.hls_to_rgb((i % n) / n, light, 0.6)]

names = set()
for root, _, files in os.walk("src/main/java"):
    for f in files:
        names |= set(re.findall(r"\bR\.drawable\.(\w+)", open(os.path.join(root, f)).read()))
selected = re.compile(r"(_click|\d+cl|_2|_)$")
for i, name in enumerate(sorted(names)):
    if name.startswith(("pattern_", "edit_bg_")):
        rgb = hue(i, 37)                       # pattern tiles and their thumbnails
    elif (selected.search(name) or name in ("edit_er", "edit_yk", "backgrounds")) and name != "backgrounds_2":
        rgb = (255, 140, 0)                    # the selected twin of an icon, or its other state
    else:
        rgb = (70, 90, 120)                    # an icon in its plain state
    png("src/main/res/drawable-nodpi/%s.png" % name, rgb, 24)

a = "src/main/assets/"
for n in range(1, 26):
    png(a + "stickers_type_%d.png" % n, hue(n, 25), 32)
    for k in range(1, 4):
        png(a + "stickers/%d/%d.png" % (n, k), hue(n * 3 + k, 75, 0.45), 64)
for n in range(1, 9):
    png(a + "stickbanner/new_tt_%d.png" % n, hue(n, 8, 0.4), 64)
for n in range(1, 24):
    png(a + "stickbanner/de_tt_%d.png" % n, hue(n, 23, 0.6), 64)
for n in range(1, 14):
    png(a + "mixerbg/%02d.png" % n, hue(n, 13, 0.35), 64)
