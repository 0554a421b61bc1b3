<html>
<head><title>Bind</title></head>
<body>${name} ${age?c} ${(count?c)!"-"} ${big?c} ${active?c} ${ratio?c} ${level?c} ${(when?string("yyyy-MM-dd HH:mm"))!"-"} ${address.city} ${address.zip?c}</body>
</html>
