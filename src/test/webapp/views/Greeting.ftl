<html>
<head><title>Greeting</title></head>
<body>${text}</body>
</html>
